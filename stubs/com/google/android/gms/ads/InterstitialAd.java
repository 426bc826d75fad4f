/*
 * Stand-in for Google Play services' com.google.android.gms.ads.InterstitialAd (not served here):
 * a full-screen ad. No ad is fetched or shown: loadAd completes on the main thread (onAdLoaded), and
 * every load and show is counted so that a test can read them.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private static int loadCount;
    private static int showCount;

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
        loadCount++;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the ad once: a shown ad is used up. */
    public void show() {
        if (loaded) {
            loaded = false;
            showCount++;
        }
    }

    /** Interstitials loaded since the last reset. */
    public static int getLoadCount() {
        return loadCount;
    }

    /** Interstitials shown since the last reset. */
    public static int getShowCount() {
        return showCount;
    }

    public static void resetCounts() {
        loadCount = 0;
        showCount = 0;
    }
}
