/*
 * Stand-in for Google Play services' com.google.android.gms.analytics.GoogleAnalytics (not served
 * here): the analytics entry point of the application. Nothing is sent anywhere; its trackers
 * keep their hits in memory.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
