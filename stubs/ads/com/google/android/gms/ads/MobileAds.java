// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): MobileAds with the members
// that AdManager calls. There is no ad sound to set, so they do nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * This does nothing, unlike the SDK, which starts its ad services.
     */
    public static void initialize(Context context) {
    }

    public static void setAppVolume(float volume) {
    }

    public static void setAppMuted(boolean muted) {
    }
}
