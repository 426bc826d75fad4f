/*
 * Forwards system broadcasts about the home key, the recent-apps key, screen on and off, and
 * unlock to a HardwareActionListener. The constructor builds the IntentFilter, startListen
 * registers this receiver with the stored Context, and stopListen unregisters it, so stopListen
 * belongs after a matching startListen. onReceive maps each broadcast to one listener method and
 * drops everything while no listener is set.
 */
package free.youtube.stream.music.streamservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

public class HardwareReceiver extends BroadcastReceiver {
    private final static String TAG = HardwareReceiver.class.getSimpleName();
    private IntentFilter mFilter;
    private KeyEvent event;
    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    public interface HardwareActionListener {
        public void onHomePressed();

        public void onHomeLongPressed();

        public void onScreenOff();

        public void onScreenOn();

        public void onUnlockScreen();
    }

    private HardwareActionListener mListener;

    public void setHomeActionListener(HardwareActionListener listener) {
        mListener = listener;
    }

    private Context mContext;

    public HardwareReceiver(Context context) {
        mContext = context;

        mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
        mFilter.addAction(Intent.ACTION_SCREEN_ON);
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mFilter.addAction(Intent.ACTION_ANSWER);
        mFilter.addAction(Intent.ACTION_USER_PRESENT);
    }

    public void startListen() {
        mContext.registerReceiver(this, mFilter);
    }

    public void stopListen() {
        // unregisterReceiver throws IllegalArgumentException if this receiver is not registered,
        // for example on a second call.
        mContext.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Checked before any action is compared, so broadcasts that arrive before
        // setHomeActionListener are dropped rather than queued.
        if (mListener == null)
            return;
        // The close-system-dialogs broadcast carries a reason extra: homekey maps to onHomePressed
        // and recentapps to onHomeLongPressed; any other or missing reason is ignored.
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (reason != null) {
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY) ) {
                    mListener.onHomePressed();
                } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                    mListener.onHomeLongPressed();
                }
            }
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            mListener.onScreenOff();
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            mListener.onScreenOn();
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            mListener.onUnlockScreen();
        }
    }
}
