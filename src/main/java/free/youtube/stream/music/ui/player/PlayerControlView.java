/*
 * Inflates the control buttons shown over a PlayerView and relays play, pause and load calls to
 * it. initialize wraps the caller's listener: each event from the player first updates this view's
 * own state (ready flag and play/pause icon) and is then forwarded. setPlayer must be called
 * before initialize or any play, pause or load call. Callers attach the other buttons' actions
 * through the listener setters.
 */
package free.youtube.stream.music.ui.player;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import free.youtube.stream.music.R;
import free.youtube.stream.music.eventcustom.YouTubeListener;

/**
 * The controls drawn over the player. It keeps the player's state: ready (isShowMenu) once the
 * page reports it, and playing or paused, shown by the play button. A tap on the free area shows
 * or hides the controls.
 */
public class PlayerControlView extends FrameLayout {
    // The IFrame player's states
    private static final int STATE_ENDED = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    /**
     * Set through setPlayer; every method that drives playback calls into it.
     */
    private PlayerView player;
    private YouTubeListener listener;
    /**
     * Becomes true when the page reports ready and false again on release.
     */
    private boolean showMenu = false;
    /**
     * Tracks which icon is shown and decides what a tap on the play button does.
     */
    private boolean playing = false;
    private View controls;
    private ImageView back;
    private ImageView close;
    private ImageView fullScreen;
    private ImageView launchApp;
    private ImageView option;
    private ImageView previous;
    private ImageView play;
    private ImageView next;
    private ImageView queue;
    private ImageView shuffle;
    private ImageView saveEnergy;

    public PlayerControlView(Context context) {
        super(context);
        init(context);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the layout's children become children of this view and the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.player_control_view, this, true);
        controls = findViewById(R.id.player_controls);
        back = (ImageView) findViewById(R.id.player_control_back);
        close = (ImageView) findViewById(R.id.player_control_close);
        fullScreen = (ImageView) findViewById(R.id.player_control_full_screen);
        launchApp = (ImageView) findViewById(R.id.player_control_launch_app);
        option = (ImageView) findViewById(R.id.player_control_option);
        previous = (ImageView) findViewById(R.id.player_control_previous);
        play = (ImageView) findViewById(R.id.player_control_play);
        next = (ImageView) findViewById(R.id.player_control_next);
        queue = (ImageView) findViewById(R.id.player_control_queue);
        shuffle = (ImageView) findViewById(R.id.player_control_shuffle);
        saveEnergy = (ImageView) findViewById(R.id.player_control_save_energy);
        // The tap does the opposite of the current state, pausing when playing and playing
        // otherwise.
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    pauseVideo();
                } else {
                    playVideo();
                }
            }
        });
        // Fires only for taps that no child button consumed.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControlsVisibility();
            }
        });
    }

    public void setPlayer(PlayerView player) {
        this.player = player;
    }

    /**
     * Loads the player page; the listener hears the player's ready, state changes and titles.
     */
    public void initialize(YouTubeListener youTubeListener, boolean autoPlay) {
        this.listener = youTubeListener;
        // The caller's listener is read each time an event arrives, so after release the
        // forwarding stops while the wrapper stays in place.
        player.initialize(new YouTubeListener() {
            @Override
            public void onReady() {
                showMenu = true;
                if (listener != null) listener.onReady();
            }

            @Override
            public void onStateChange(int state) {
                // State 1 shows the pause icon and states 0 and 2 show the play icon; any other
                // state leaves the icon as it is but is still forwarded.
                if (state == STATE_PLAYING) {
                    showPlaying(true);
                } else if (state == STATE_PAUSED || state == STATE_ENDED) {
                    showPlaying(false);
                }
                if (listener != null) listener.onStateChange(state);
            }

            @Override
            public void onVideoTitle(String title) {
                if (listener != null) listener.onVideoTitle(title);
            }
        }, autoPlay);
    }

    public boolean isShowMenu() {
        return showMenu;
    }

    /**
     * The icon switches to playing at once, before the page reports any state change.
     */
    public void loadVideo(String videoId, long seconds) {
        player.loadVideo(videoId, seconds);
        showPlaying(true);
    }

    public void playVideo() {
        player.play();
        showPlaying(true);
    }

    public void pauseVideo() {
        player.pause();
        showPlaying(false);
    }

    /**
     * Stops listening to the player; the page's later calls reach no one.
     */
    public void release() {
        // The wrapper stays registered on the player, so later state events still update the play
        // icon; only the caller's listener stops hearing them.
        listener = null;
        showMenu = false;
        playing = false;
    }

    public void toggleControlsVisibility() {
        // Switches between VISIBLE and GONE; an INVISIBLE panel becomes VISIBLE on the first tap.
        controls.setVisibility(controls.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    private void showPlaying(boolean isPlaying) {
        playing = isPlaying;
        play.setImageResource(isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * Takes a drawable resource id.
     */
    public void changeQueueIcon(int drawable) {
        queue.setImageResource(drawable);
    }

    /**
     * Takes a colour resource id, resolved through ContextCompat and applied as a tint.
     */
    public void changeQueueMod(int colour) {
        queue.setColorFilter(ContextCompat.getColor(getContext(), colour));
    }

    public void changeShuffMod(int colour) {
        shuffle.setColorFilter(ContextCompat.getColor(getContext(), colour));
    }

    /**
     * Each setter replaces the button's previous click listener.
     */
    public void setBackLargePlayerListener(OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public void setCloseWindowListener(OnClickListener listener) {
        close.setOnClickListener(listener);
    }

    public void setFullScreenListener(OnClickListener listener) {
        fullScreen.setOnClickListener(listener);
    }

    public void setLaunchAppListener(OnClickListener listener) {
        launchApp.setOnClickListener(listener);
    }

    public void setPlayerOptionListener(OnClickListener listener) {
        option.setOnClickListener(listener);
    }

    public void setSkipPreviousListener(OnClickListener listener) {
        previous.setOnClickListener(listener);
    }

    public void setSkipNextListener(OnClickListener listener) {
        next.setOnClickListener(listener);
    }

    public void setPlayQueueListener(OnClickListener listener) {
        queue.setOnClickListener(listener);
    }

    public void setPlayShuffListener(OnClickListener listener) {
        shuffle.setOnClickListener(listener);
    }

    public void setSaveEnergyListener(OnClickListener listener) {
        saveEnergy.setOnClickListener(listener);
    }
}
