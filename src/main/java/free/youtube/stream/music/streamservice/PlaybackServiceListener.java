/*
 * Supplies the WindowManager.LayoutParams for each player window state: maximized, minimized, full
 * screen and initial.
 */
package free.youtube.stream.music.streamservice;

import android.view.WindowManager;

public interface PlaybackServiceListener {
    public WindowManager.LayoutParams maximizePlayer();

    public WindowManager.LayoutParams minimizePlayer();

    public WindowManager.LayoutParams fullScreenPlayer();

    public WindowManager.LayoutParams initLayoutParam();
}
