/*
 * Stand-in for Google Play services' com.google.android.gms.ads.AdListener (not served here): the
 * callbacks of an ad's life; InterstitialAd's stand-in calls onAdLoaded once its load completes.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
