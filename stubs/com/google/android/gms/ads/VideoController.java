/*
 * Stand-in for Google Play services' com.google.android.gms.ads.VideoController (not served here):
 * the controls of a video ad. The app only declares fields of this type; no ad video plays.
 */
package com.google.android.gms.ads;

public final class VideoController {
    private VideoController() {
    }
}
