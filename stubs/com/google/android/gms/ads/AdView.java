/*
 * Stand-in for Google Play services' com.google.android.gms.ads.AdView (not served here): a banner
 * view. It shows nothing; it records each loadAd call so that a test can read it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private int loadCount;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        loadCount++;
    }

    /** Frees the banner; the stand-in holds nothing. */
    public void destroy() {
    }

    /** How many times loadAd was called on this view. */
    public int getLoadCount() {
        return loadCount;
    }
}
