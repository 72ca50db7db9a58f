// Stand-in for the ads SDK's AdListener, which no registry here serves.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here; the SDK's class also has closing and failure callbacks.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
