/*
 * Shows the player full screen by taking the video wrapper view that PlayBackService holds and
 * re-parenting it into this activity's layout. A HardwareReceiver reports home, screen-off,
 * screen-on and unlock events. Each exit path (back, home, long home, backApp) puts the wrapper
 * back into the service's parent between that parent's first two children, stops the receiver, and
 * sends the service an intent naming the exit action. The static fields let other code see whether
 * the activity is showing and reach its instance.
 */
package free.youtube.stream.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import free.youtube.stream.music.streamservice.HardwareReceiver;
import free.youtube.stream.music.streamservice.PlayBackService;
import free.youtube.stream.music.ui.player.PlayerView;

public class FullScreenPlayerActivity extends Activity implements HardwareReceiver.HardwareActionListener {

    /**
     * Set to the newest instance in onCreate and never cleared here.
     */
    public static Activity fullScreenAct;
    /**
     * True from onCreate until the first back press; onBackPressed uses it so the view is restored
     * at most once on that path.
     */
    public static boolean active = false;
    private PlayerView player;
    private View playerVideoWrapper;
    private ViewGroup parent;
    private HardwareReceiver mHardwareReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        active = true;
        fullScreenAct = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_player);
        // The receiver reports to this activity; the listener is set before startListen below.
        mHardwareReceiver = new HardwareReceiver(this);
        LinearLayout ll = (LinearLayout) findViewById(R.id.layout_fullscreen);

        // Move the player view into the full-screen layout
        player = PlayBackService.getPlayer();

        // The WindowManager params fill the LinearLayout in both directions.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        parent = PlayBackService.getWrapWindowPlayer();
        playerVideoWrapper = PlayBackService.getWrapPlayer();
        // A view that already has a parent cannot be added to another ViewGroup, so it must first
        // leave the service's window parent.
        parent.removeView(playerVideoWrapper);
        ll.addView(playerVideoWrapper, params);
        player.play();
        mHardwareReceiver.setHomeActionListener(this);
        mHardwareReceiver.startListen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy stops the receiver again, since the back and home paths may already have
        // stopped it; any exception from that second stop is ignored.
        if (mHardwareReceiver != null) {
            try {
                mHardwareReceiver.stopListen();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The wrapper leaves the full-screen layout, and the parent is rebuilt as child 0,
        // wrapper, child 1, so the wrapper sits at index 1; any children past index 1 are dropped.
        if (active) {
            ((ViewGroup) playerVideoWrapper.getParent()).removeView(playerVideoWrapper);
            View actionBar = parent.getChildAt(0);
            View bottomBar = parent.getChildAt(1);
            parent.removeAllViews();
            parent.addView(actionBar);
            parent.addView(playerVideoWrapper);
            parent.addView(bottomBar);

            mHardwareReceiver.stopListen();
            Intent serviceIntent = new Intent(this, PlayBackService.class);
            serviceIntent.setAction(PlayBackService.FULL_BACKPRESS);
            startService(serviceIntent);
        }
        // Cleared even when the restore was skipped, so a repeat back press only finishes the
        // activity.
        active = false;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onHomePressed() {
        ((ViewGroup) playerVideoWrapper.getParent()).removeView(playerVideoWrapper);
        View actionBar = parent.getChildAt(0);
        View bottomBar = parent.getChildAt(1);
        parent.removeAllViews();
        parent.addView(actionBar);
        parent.addView(playerVideoWrapper);
        parent.addView(bottomBar);

        mHardwareReceiver.stopListen();
        Intent serviceIntent = new Intent(this, PlayBackService.class);
        serviceIntent.setAction(PlayBackService.FULL_SCREENHOMEPRESS);
        startService(serviceIntent);
        finish();
    }

    /**
     * Public exit that does the same restore and reports the same action as a home press.
     */
    public void backApp() {
        ((ViewGroup) playerVideoWrapper.getParent()).removeView(playerVideoWrapper);
        View actionBar = parent.getChildAt(0);
        View bottomBar = parent.getChildAt(1);
        parent.removeAllViews();
        parent.addView(actionBar);
        parent.addView(playerVideoWrapper);
        parent.addView(bottomBar);

        mHardwareReceiver.stopListen();
        Intent serviceIntent = new Intent(this, PlayBackService.class);
        serviceIntent.setAction(PlayBackService.FULL_SCREENHOMEPRESS);
        startService(serviceIntent);
        finish();
    }

    @Override
    public void onHomeLongPressed() {

        ((ViewGroup) playerVideoWrapper.getParent()).removeView(playerVideoWrapper);
        View actionBar = parent.getChildAt(0);
        View bottomBar = parent.getChildAt(1);
        parent.removeAllViews();
        parent.addView(actionBar);
        parent.addView(playerVideoWrapper);
        parent.addView(bottomBar);

        mHardwareReceiver.stopListen();
        Intent serviceIntent = new Intent(this, PlayBackService.class);
        serviceIntent.setAction(PlayBackService.FULL_SCREENHOMEPRESS);
        startService(serviceIntent);
        finish();
    }

    /**
     * The three screen events only forward an action to the service; the player view is left in
     * place.
     */
    @Override
    public void onScreenOff() {
        Intent serviceIntent = new Intent(this, PlayBackService.class);
        serviceIntent.setAction(PlayBackService.FULL_SCREENOFF);
        startService(serviceIntent);
    }

    @Override
    public void onScreenOn() {
        Intent serviceIntent = new Intent(this, PlayBackService.class);
        serviceIntent.setAction(PlayBackService.FULL_SCREENON);
        startService(serviceIntent);
    }

    @Override
    public void onUnlockScreen() {
        Intent serviceIntent = new Intent(this, PlayBackService.class);
        serviceIntent.setAction(PlayBackService.FULL_SCREENUNLOCK);
        startService(serviceIntent);
    }
}
