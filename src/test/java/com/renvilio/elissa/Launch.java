package com.renvilio.elissa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app's launcher activity in Robolectric as the launcher does (README); left out of `mvn test`. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        // Without the pkgPart overrides that MainActivity2Test sets, this setup throws
        // NullPointerException.
        Robolectric.buildActivity(MainActivity2.class).setup();
    }
}
