// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): an ad request and its
// Builder, with the members that AdManager calls.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * The device id is ignored here, unlike the SDK, which marks that device for test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
