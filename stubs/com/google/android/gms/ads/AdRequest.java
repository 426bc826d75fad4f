/*
 * Stand-in for Google Play services' com.google.android.gms.ads.AdRequest (not served here): the
 * request an ad view or interstitial loads. It carries nothing; no ad network is asked.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
