/*
 * Creates a new interstitial on each popUpAd call and shows it from the load callback, so the ad
 * appears only after loading completes, not when popUpAd returns.
 */
package free.youtube.stream.music.util;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Full-screen ads: popUpAd loads an interstitial and shows it once it has loaded.
 */
public class AdHelper {
    public static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static void popUpAd(Context context) {
        // Nothing is reused between calls: each call creates, loads and may show its own ad.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Checks again that the ad is loaded before showing it.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
