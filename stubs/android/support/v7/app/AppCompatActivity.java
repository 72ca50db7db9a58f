// Stand-in for the support library's AppCompatActivity, which no registry here serves.
// Every member MainActivity2 calls on it is android.app.Activity's, so it adds nothing.
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike the real class, this stub requires no Theme.AppCompat theme.
 */
public class AppCompatActivity extends Activity {
}
