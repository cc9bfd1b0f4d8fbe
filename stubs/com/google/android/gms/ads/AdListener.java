// Stand-in for Google Mobile Ads, which is not served at this API: callers override what they need.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
