/*
 * A WebView that loads the YouTube IFrame player page from assets and drives it by running
 * JavaScript calls through loadUrl. initialize must run first: it enables JavaScript, registers
 * the bridge and loads the page. The page's callbacks come through JavaScriptBridge on a
 * background thread and are posted to the main looper before they reach the listener.
 */
package free.youtube.stream.music.ui.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import free.youtube.stream.music.eventcustom.YouTubeListener;
import free.youtube.stream.music.util.Developer;

/**
 * A WebView showing the YouTube IFrame player page shipped as assets/player.html. The page calls
 * back through the JavaScript bridge, whose calls arrive on a WebView thread and are handed to the
 * listener on the main thread.
 */
public class PlayerView extends WebView {
    /**
     * The object name under which the page finds the bridge.
     */
    public static final String BRIDGE_NAME = "YouTubePlayerBridge";
    private static final String PAGE = "player.html";
    /**
     * The page is loaded as a string but with this base, so its script runs with the youtube.com
     * origin.
     */
    private static final String BASE_URL = "https://www.youtube.com";
    /**
     * Moves bridge calls from the WebView's background thread onto the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private YouTubeListener listener;
    /**
     * Stays true until initialize sets it.
     */
    private boolean autoPlay = true;

    public PlayerView(Context context) {
        super(context);
        init();
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.BLACK);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * Loads the player page. With autoPlay a loaded video starts at once, otherwise it is only cued.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize(YouTubeListener listener, boolean autoPlay) {
        this.listener = listener;
        this.autoPlay = autoPlay;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets the page start playback without a user tap; the setting exists only from API
            // 17.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        setWebChromeClient(new WebChromeClient());
        // The bridge is registered before the page loads, so the page's script can find it from
        // the start.
        addJavascriptInterface(new JavaScriptBridge(), BRIDGE_NAME);
        loadDataWithBaseURL(BASE_URL, Developer.getAssets(getResources(), PAGE), "text/html", "utf-8", null);
    }

    public void loadVideo(String videoId, float seconds) {
        // For id abc at 30 seconds with autoPlay, this runs javascript:loadVideo('abc', 30.0);
        // without autoPlay the page's cueVideo is called instead.
        loadUrl("javascript:" + (autoPlay ? "loadVideo" : "cueVideo") + "('" + videoId + "', " + seconds + ")");
    }

    public void play() {
        loadUrl("javascript:play()");
    }

    public void pause() {
        loadUrl("javascript:pause()");
    }

    @Override
    public void destroy() {
        // The listener is cleared first, so runnables already posted by the bridge do nothing
        // after destroy.
        listener = null;
        super.destroy();
    }

    /**
     * The page's window.YouTubePlayerBridge.
     */
    public class JavaScriptBridge {
        @JavascriptInterface
        public void onReady() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the runnable runs, not when it was posted, so a
                    // listener cleared in between is skipped.
                    if (listener != null) listener.onReady();
                }
            });
        }

        @JavascriptInterface
        public void onStateChange(final int state) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onStateChange(state);
                }
            });
        }

        @JavascriptInterface
        public void onVideoTitle(final String title) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onVideoTitle(title);
                }
            });
        }
    }
}
