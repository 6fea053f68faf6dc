// Stand-in for the Google Mobile Ads SDK, which is not served here: the ad events a screen listens to.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
