// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): the listener that an
// InterstitialAd calls when its ad is closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
