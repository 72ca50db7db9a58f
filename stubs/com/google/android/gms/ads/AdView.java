// Stand-in for the ads SDK's banner AdView, which no registry here serves: a plain grey bar that
// logs each ad asked for and fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    /**
     * The ad size and unit id attributes that the SDK reads from XML are ignored here.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "banner loadAd");
    }
}
