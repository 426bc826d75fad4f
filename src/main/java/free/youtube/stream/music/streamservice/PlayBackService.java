/*
 * Runs a floating video player as a foreground Service: it inflates a player window and a bottom
 * trash strip, adds both to the WindowManager, and keeps a notification whose title and cover can
 * be tapped to enlarge the player. Commands reach it as Intent actions through onStartCommand,
 * while button taps, drag gestures and HardwareReceiver callbacks change the same state: the play
 * queue, the current index, the window layout params and the isMinimized, isFullScreen and
 * isSaveEnergy flags. onCreate must run initSystem, initView, the window setup, initEvent,
 * initContent and showNotification in that order, since each step reads what the one before set.
 * Full screen takes the player out of the overlay and hands wrapPlayer to FullScreenPlayerActivity
 * through static fields; the return paths put it back using the saved params. close() stores the
 * repeat and shuffle modes, and onDestroy removes the windows and clears every static field.
 */
package free.youtube.stream.music.streamservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.zhy.http.okhttp.OkHttpUtils;

import free.youtube.stream.music.FullScreenPlayerActivity;
import free.youtube.stream.music.MainActivity;
import free.youtube.stream.music.R;
import free.youtube.stream.music.data.DataHelper;
import free.youtube.stream.music.data.PlayQueue;
import free.youtube.stream.music.data.SearchVideo;
import free.youtube.stream.music.data.video.VideoBean;
import free.youtube.stream.music.eventcustom.YouTubeListener;
import free.youtube.stream.music.task.LoadJson;
import free.youtube.stream.music.ui.adapter.PlayQueueAdapter;
import free.youtube.stream.music.ui.adapter.VideoAdapter;
import free.youtube.stream.music.ui.player.PlayerControlView;
import free.youtube.stream.music.ui.player.PlayerInfoView;
import free.youtube.stream.music.ui.player.PlayerView;
import free.youtube.stream.music.util.Developer;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A started, non-bindable service that is also the HardwareReceiver listener, so home-button and
 * screen on/off/unlock events arrive as the callbacks at the end of the class.
 */
public class PlayBackService extends Service implements HardwareReceiver.HardwareActionListener {
    //ACTIONS
    public static final String ACTION_CHANGE = "free.youtube.stream.music.service.action.CHANGE";
    public static final String ACTION_CLOSE = "free.youtube.stream.music.service.action.CLOSE";
    public static final String ACTION_COLLAPSE = "free.youtube.stream.music.service.action.SAVEENERGY";
    public static final String ACTION_HIDE_TOOLBAR = "free.youtube.stream.music.service.action.HIDE_TOOLBAR";
    public static final String ACTION_NEXT = "free.youtube.stream.music.service.action.NEXT";
    public static final String ACTION_PAUSE = "free.youtube.stream.music.service.action.PAUSE";
    public static final String ACTION_PLAY = "free.youtube.stream.music.service.action.PLAY";
    public static final String ACTION_PREV = "free.youtube.stream.music.service.action.PREV";
    public static final String ACTION_REPLAY = "free.youtube.stream.music.service.action.REPLAY";
    public static final String ACTION_SAVE_ENERGY = "free.youtube.stream.music.service.action.COLLAPSE";
    public static final String ACTION_SHUFF = "free.youtube.stream.music.service.action.SHUFF";
    public static final String ACTION_STOP = "free.youtube.stream.music.service.action.STOP";
    public static final String ACTION_ZOOM = "free.youtube.stream.music.service.action.ZOOM";
    public static final String ADDQUEUE = "free.youtube.stream.music.service.action.ADDQUEUE";
    public static final String FULL_BACKPRESS = "free.youtube.stream.music.service.action.FULL_BACKPRESS";
    public static final String FULL_SCREENHOMEPRESS = "free.youtube.stream.music.service.action.FULL_SCREENHOMEPRESS";
    public static final String FULL_SCREENOFF = "free.youtube.stream.music.service.action.FULL_SCREENOFF";
    public static final String FULL_SCREENON = "free.youtube.stream.music.service.action.FULL_SCREENON";
    public static final String FULL_SCREENRECENTPRESS = "free.youtube.stream.music.service.action.FULL_SCREENRECENTPRESS";
    public static final String FULL_SCREENUNLOCK = "free.youtube.stream.music.service.action.FULL_SCREENUNLOCK";
    private static final String TAG = PlayBackService.class.getSimpleName();
    /**
     * Static, so FullScreenPlayerActivity and other classes can reach the same player and views
     * the service inflated; onDestroy sets all of these back to null.
     */
    public static PlayerView mPlayer;
    public static PlayerControlView playerControl;
    //STATIC FULLSCREEN
    public static boolean isFullScreen = false;
    /**
     * Flipped only by saveEnergyWindow: true hides the info panel and centres the player in its
     * wrapper.
     */
    public static boolean isSaveEnergy = false;
    /**
     * Layout params of the player window. They are saved here when full screen removes the window
     * so the return paths can add it back at the same place and size; null after onDestroy, which
     * makes the next onCreate build fresh ones.
     */
    public static WindowManager.LayoutParams globalParams;
    /**
     * Layout params of the trash strip, saved and restored together with globalParams around full
     * screen.
     */
    public static WindowManager.LayoutParams trashParams;
    /**
     * Both contexts are set in initSystem and cleared in onDestroy, so they are null whenever no
     * service instance exists.
     */
    public static Context baseContext;
    public static Context appContext;
    //PlayView
    public static LinearLayout wrapWindowPlayer;
    public static RelativeLayout wrapPlayer;
    public static WindowManager mWindowManager;
    public static HardwareReceiver mHardwareReceiver;
    public static View windowPlayer;
    public static View trashView;
    public static View shadowBackground;
    public static Intent fullScreenIntent;
    /**
     * Screen height in pixels minus the status bar height, as set in initSystem.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * One Intent shared by the static helpers below; it is reused, so extras put by an earlier
     * call stay on it for later ones.
     */
    public static Intent serviceIntent;
    //SETTING VIDEO
    public final static int SHUFF = 1;
    /**
     * Repeat modes for queueType, stepped in the order 0, 1, 2, 0 by updatePlayerControl and
     * applied when a video ends.
     */
    public final static int NON_QUEUE = 0;
    public final static int QUEUE_ONE = 1;
    public final static int QUEUE_ALL = 2;
    //CALC BACKGROUND PLAYER
    private float initTouchX, initTouchY;
    /**
     * Window position and raw touch point captured on ACTION_DOWN; each ACTION_MOVE offsets the
     * window from these by the finger's total travel.
     */
    private int initX, initY;
    // DEFAULT PARAMS
    private boolean isMinimized = true;
    /**
     * False until the first ACTION_PLAY without a playlist, which clears the queue once before
     * adding single videos.
     */
    private boolean firstYoutube = false;
    private SharedPreferences appSetting;
    private int pluginActionBarHeight;
    private int contentMargin;
    private int navigationbarHeight;
    private int statusBarHeight;
    //PLAYER
    private ImageView closeWindow;
    private View coverPlayerView;
    private PlayerInfoView infoView;
    private LayoutInflater inflater;
    private NotificationManager mNotificationManager;
    private Resources resources;
    private RemoteViews mRemoteView;
    private Notification mNotification;
    private PendingIntent closeIntent;
    private PendingIntent zoomPlayIntent;
    private FrameLayout actionBar;
    //DATA
    private VideoAdapter suggestAdapter;
    private PlayQueueAdapter adapter;
    private ArrayList<Object> suggestedList;
    /**
     * Repeat mode restored from SETTING_PLAYER_QUEUE in initSystem and written back by close().
     */
    private int queueType;
    /**
     * Toggled between NON_QUEUE and SHUFF by the shuffle button and persisted by close() under
     * SETTING_PLAYER_SHUFF.
     */
    private int shuffType;
    /**
     * Video whose suggestions were last loaded; onPageSelected compares it with nowPlayVideo so
     * the suggestion page refetches only after the video changes.
     */
    private VideoBean preVideo;
    /**
     * Index of nowPlayVideo in playQueue; skip buttons, the end-of-video handler and queue clicks
     * all move it and then pass it to playVideo.
     */
    private int nowPlayPosition;
    /**
     * Queue shown by the queue adapter; each change is followed by adapter.notifyDataSetChanged so
     * the list stays in step.
     */
    private PlayQueue<Object> playQueue;
    private VideoBean nowPlayVideo;
    private View.OnClickListener stopServiceListener;
    /** The player's close control; the notification's close runs it too. */
    private View.OnClickListener closeWindowListener;
    /** Picasso holds targets weakly: the notification's cover load is kept here until it delivers. */
    private Target mThumb;
    /**
     * Id of the playlist loaded into the queue; ACTION_PLAY compares it with the incoming one to
     * decide whether to replace the queue.
     */
    private String playListId;
    private GsonBuilder builder;
    private DataHelper helper;

    /**
     * Builds the overlay once per service instance. isMinimized starts true, so the player always
     * opens at the small size: with the default settings on a screen 1080 px wide it is 540 wide
     * and 303 tall (540 * 9 / 16 in integer math) plus the action bar height and content margin,
     * minus 2.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // initSystem has to come first because initView uses the inflater, resources and settings
        // it obtains.
        initSystem();
        initView();
        // Params that outlived an earlier instance are reused; otherwise both windows start from
        // the same base defaults.
        if (globalParams == null)
            globalParams = createDefaultParams();
        if (trashParams == null)
            trashParams = createDefaultParams();

        // Runs after initView because the height adds pluginActionBarHeight and contentMargin,
        // which initView reads from dimensions.
        if (isMinimized) {
            globalParams = minimizeParams(10, 100, appSetting.getInt("SETTING_POUP_WIDTH", screenWidth / 2),
                    appSetting.getInt("SETTING_POUP_HEIGHT", (screenWidth / 2 * 9 / 16)) + pluginActionBarHeight + contentMargin - 2);
        }
        // getTrashParams turns trashParams into a full-width strip at the bottom-left before the
        // trash view is added.
        mWindowManager.addView(trashView, getTrashParams());
        mWindowManager.addView(windowPlayer, globalParams);

        // Listeners are set only after the views are attached; showNotification comes last so
        // zoomPlayIntent exists before any updateNotification call.
        initEvent();
        initContent();
        showNotification();
    }

    // CREATE SYSTEM RESOURCE
    private void initSystem() {
        // Settings are stored under the SETTING_PRES preferences file; every setting key in this
        // class reads from this one object.
        appSetting = getSharedPreferences("SETTING_PRES", MODE_PRIVATE);
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        appContext = getApplicationContext();
        baseContext = getBaseContext();
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        resources = getResources();
        // Reads the platform's status_bar_height dimension by name; when the lookup returns 0 the
        // height is taken as 0, so screenHeight is then the full value from
        // Developer.getHeightScreen.
        int statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            statusBarHeight = resources.getDimensionPixelOffset(statusBarHeightId);
        } else {
            statusBarHeight = 0;
        }
        navigationbarHeight = Developer.getNavigationBarHeight(baseContext);
        screenWidth = Developer.getWidthScreen(baseContext);
        screenHeight = Developer.getHeightScreen(baseContext) - statusBarHeight;
        // Used by the small delete icon; it calls close() directly and skips the full-screen
        // restore that closeWindowListener does.
        stopServiceListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        };
        // Shared configuration for the Gson instances that loadData creates for each suggestion
        // request.
        builder = new GsonBuilder();
        builder.setPrettyPrinting()
                .serializeNulls();
        mHardwareReceiver = new HardwareReceiver(appContext);
        // Both modes fall back to NON_QUEUE (0) when no value has been stored yet.
        queueType = appSetting.getInt("SETTING_PLAYER_QUEUE", NON_QUEUE);
        shuffType = appSetting.getInt("SETTING_PLAYER_SHUFF", NON_QUEUE);
    }

    /**
     * Looks up each child of the inflated player layout and keeps it in a field; nothing here
     * attaches the layout to a window, onCreate does that afterwards.
     */
    private void initView() {
        windowPlayer = inflater.inflate(R.layout.view_player, null, false);
        trashView = inflater.inflate(R.layout.view_trash_bottom, null, false);
        mPlayer = (PlayerView) windowPlayer.findViewById(R.id.view_player_web_view);
        closeWindow = (ImageView) windowPlayer.findViewById(R.id.view_player_collapsed_delete);
        actionBar = (FrameLayout) windowPlayer.findViewById(R.id.view_player_action_bar);
        coverPlayerView = windowPlayer.findViewById(R.id.cover_video_view);
        playerControl = (PlayerControlView) windowPlayer.findViewById(R.id.player_control_view);
        wrapPlayer = (RelativeLayout) windowPlayer.findViewById(R.id.player_wrap_content);
        infoView = (PlayerInfoView) windowPlayer.findViewById(R.id.view_player_bottom_info);
        wrapWindowPlayer = (LinearLayout) windowPlayer.findViewById(R.id.wrap_player);
        // Connects the control bar to the web view player so control buttons drive playback.
        playerControl.setPlayer(mPlayer);
        shadowBackground = windowPlayer.findViewById(R.id.player_shadow_background);
        // A single RemoteViews instance backs every notification built by createNotification, so
        // text and bitmaps set on it later show in the next notify.
        mRemoteView = new RemoteViews(getPackageName(), R.layout.view_player_notificon);

        pluginActionBarHeight = resources.getDimensionPixelOffset(R.dimen.plugin_actionbar_height);
        contentMargin = resources.getDimensionPixelSize(R.dimen.plugin_content_margin);

        // The toolbar shows unless setting_player_show_toolbar is false; minimizeWindow checks the
        // same key before showing it again.
        if (appSetting.getBoolean("setting_player_show_toolbar", true)) {
            actionBar.setVisibility(View.VISIBLE);
        } else {
            actionBar.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the control bar buttons and the drag cover. The full-screen, close and launch-app
     * handlers move wrapPlayer between this window and the full-screen activity and must keep both
     * windows and the receiver in step.
     */
    private void initEvent() {
        // The delete icon goes straight to close() without the full-screen handling of
        // closeWindowListener.
        closeWindow.setOnClickListener(getStopServiceListener());
        coverPlayerView.setOnTouchListener(getTouchListener());
        mHardwareReceiver.setHomeActionListener(this);
        mHardwareReceiver.startListen();
        // In full screen the back control goes through the activity's own back handling; otherwise
        // it shrinks the window only if it is enlarged.
        playerControl.setBackLargePlayerListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    FullScreenPlayerActivity.fullScreenAct.onBackPressed();
                } else {
                    if (!isMinimized) {
                        minimizeWindow();
                        isMinimized = true;
                    }
                }
            }
        });
        // ACTION_CLOSE also calls this with a null View, which is allowed because v is never read.
        closeWindowListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before closing from full screen, the overlay is rebuilt so onDestroy finds both
                // windows attached when it removes them.
                if (isFullScreen) {
                    isFullScreen = false;

                    ((ViewGroup) PlayBackService.getWrapPlayer().getParent()).removeView(PlayBackService.getWrapPlayer());
                    // With wrapPlayer held elsewhere, child 0 and child 1 are the two bars;
                    // removing all and re-adding puts wrapPlayer back in the middle slot.
                    View actionBar = PlayBackService.getWrapWindowPlayer().getChildAt(0);
                    View bottomBar = PlayBackService.getWrapWindowPlayer().getChildAt(1);
                    PlayBackService.getWrapWindowPlayer().removeAllViews();

                    PlayBackService.getWrapWindowPlayer().addView(actionBar);
                    PlayBackService.getWrapWindowPlayer().addView(PlayBackService.getWrapPlayer());
                    PlayBackService.getWrapWindowPlayer().addView(bottomBar);
                    // Windows are re-added with the params saved when full screen began, so they
                    // return to their earlier position and size.
                    mWindowManager.addView(trashView, trashParams);
                    mWindowManager.addView(windowPlayer, globalParams);
                    FullScreenPlayerActivity.fullScreenAct.finish();

                    // Entering full screen stopped and dropped the receiver, so it is rebuilt here
                    // and home/screen callbacks resume.
                    if (mHardwareReceiver == null) {
                        mHardwareReceiver = new HardwareReceiver(appContext);
                        mHardwareReceiver.setHomeActionListener(PlayBackService.this);
                        mHardwareReceiver.startListen();
                    }
                }
                // Runs in both cases; the saved modes are written and the service stops, which
                // leads to onDestroy.
                close();
            }
        };
        playerControl.setCloseWindowListener(closeWindowListener);
        playerControl.setFullScreenListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here: the current params are read from the live views before
                // removeView, because after removal the overlay no longer holds them.
                if (!isFullScreen) {
                    // The receiver is stopped and set to null while full screen is shown; every
                    // return path checks for null and creates a new one.
                    mHardwareReceiver.stopListen();
                    mHardwareReceiver = null;
                    mPlayer.pause();

                    fullScreenIntent = new Intent(appContext, FullScreenPlayerActivity.class);
                    fullScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // These saved params are what closeWindowListener, the launch-app handler and
                    // the FULL_ actions pass back to addView.
                    globalParams = (WindowManager.LayoutParams) windowPlayer.getLayoutParams();
                    trashParams = (WindowManager.LayoutParams) trashView.getLayoutParams();
                    mWindowManager.removeView(windowPlayer);
                    mWindowManager.removeView(trashView);
                    // A Service context can start an activity only with FLAG_ACTIVITY_NEW_TASK,
                    // which the intent above carries.
                    appContext.startActivity(fullScreenIntent);
                    isFullScreen = true;
                } else {
                    // Second press while full screen: the flag is cleared first, then the
                    // activity's back handling runs only if it reports itself active.
                    isFullScreen = false;
                    if (FullScreenPlayerActivity.active)
                        FullScreenPlayerActivity.fullScreenAct.onBackPressed();
                }
            }
        });
        // From full screen this restores the overlay the same way closeWindowListener does, then
        // resumes and shrinks the player; otherwise it shrinks the player and opens the main
        // activity.
        playerControl.setLaunchAppListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    ((ViewGroup) PlayBackService.getWrapPlayer().getParent()).removeView(PlayBackService.getWrapPlayer());
                    View actionBar = PlayBackService.getWrapWindowPlayer().getChildAt(0);
                    View bottomBar = PlayBackService.getWrapWindowPlayer().getChildAt(1);
                    PlayBackService.getWrapWindowPlayer().removeAllViews();

                    PlayBackService.getWrapWindowPlayer().addView(actionBar);
                    PlayBackService.getWrapWindowPlayer().addView(PlayBackService.getWrapPlayer());
                    PlayBackService.getWrapWindowPlayer().addView(bottomBar);
                    mWindowManager.addView(trashView, trashParams);
                    mWindowManager.addView(windowPlayer, globalParams);
                    // play() is called after the window is attached again, since the full-screen
                    // handler paused playback on the way in.
                    mPlayer.play();
                    FullScreenPlayerActivity.fullScreenAct.finish();
                    minimizeWindow();
                    isFullScreen = false;

                    if (mHardwareReceiver == null) {
                        mHardwareReceiver = new HardwareReceiver(appContext);
                        mHardwareReceiver.setHomeActionListener(PlayBackService.this);
                        mHardwareReceiver.startListen();
                    }
                } else {
                    // Outside full screen the window is shrunk first so the opened app is not
                    // covered by the large player.
                    minimizeWindow();
                    Intent openApp = new Intent(appContext, MainActivity.class);
                    openApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(openApp);
                }
            }
        });
        // Builds a fresh PopupMenu on each tap, anchored to the tapped view.
        playerControl.setPlayerOptionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(appContext, v);
                MenuInflater menuInflater = menu.getMenuInflater();
                menuInflater.inflate(R.menu.player_menu, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.add_play_video_to_favorite:
                                // The database helper is opened and closed around each single
                                // favourite insert; nowPlayVideo must be set or the insert gets
                                // null.
                                helper = new DataHelper(appContext, "db.sqlite");
                                helper.addToFavorite(nowPlayVideo);
                                helper.close();
                                break;
                            case R.id.share_play_video:
                                // Sharing needs a title; the service first sends itself
                                // ACTION_COLLAPSE so the chooser is not hidden behind the enlarged
                                // player.
                                if (nowPlayVideo.getVideoTitle() != null) {
                                    Intent service = new Intent(appContext, PlayBackService.class);
                                    service.setAction(PlayBackService.ACTION_COLLAPSE);
                                    startService(service);
                                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                    sharingIntent.setType("text/plain");
                                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, nowPlayVideo.getVideoTitle() + " - " + "Stream Tube App");
                                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "Youtube link: " + "http://youtu.be/" + nowPlayVideo.getVideoId() + "\nLink this app: " + Uri.parse("https://play.google.com/store/apps/details?id=" + appContext.getPackageName()) + "\n" + nowPlayVideo.getVideoDescript());
                                    // The chooser is started from the Service, so it needs
                                    // FLAG_ACTIVITY_NEW_TASK.
                                    startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_app_suggest)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                                break;
                        }
                        return true;
                    }
                });
                // PopupMenu.setGravity exists only from API 23, so older devices keep the default
                // placement.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    menu.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                }
                menu.show();
            }
        });
        // Steps back one entry and wraps to the end: at position 0 in a queue of 5 it moves to
        // position 4.
        playerControl.setSkipPreviousListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nowPlayPosition > 0) {
                    nowPlayVideo = (VideoBean) playQueue.getAt(--nowPlayPosition);
                    Developer.debugMsg("Play", "Default" + playListId);
                    playVideo(nowPlayPosition, nowPlayVideo.getVideoId(), 0);
                } else {
                    nowPlayPosition = playQueue.size() - 1;
                    nowPlayVideo = (VideoBean) playQueue.getAt(nowPlayPosition);
                    playVideo(nowPlayPosition, nowPlayVideo.getVideoId(), 0);
                }
                updateNotification();
            }
        });
        // Steps forward and wraps to the start: at position 4 in a queue of 5 it moves to 0,
        // regardless of the repeat mode.
        playerControl.setSkipNextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nowPlayPosition < playQueue.size() - 1) {
                    nowPlayVideo = (VideoBean) playQueue.getAt(++nowPlayPosition);
                    playVideo(nowPlayPosition, nowPlayVideo.getVideoId(), 0);
                } else {
                    nowPlayPosition = 0;
                    nowPlayVideo = (VideoBean) playQueue.getAt(nowPlayPosition);
                    playVideo(nowPlayPosition, nowPlayVideo.getVideoId(), 0);
                }
                updateNotification();
            }
        });
        // Each tap advances the repeat mode one step and updates its icon; see
        // updatePlayerControl.
        playerControl.setPlayQueueListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePlayerControl();
            }
        });
        // Only the flag and the button colour change here; close() is where the value is
        // persisted.
        playerControl.setPlayShuffListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shuffType == NON_QUEUE) {
                    shuffType = SHUFF;
                    playerControl.changeShuffMod(R.color.colorPrimary);
                } else {
                    playerControl.changeShuffMod(R.color.c_antique_white);
                    shuffType = NON_QUEUE;
                }
            }
        });
        playerControl.setSaveEnergyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEnergyWindow();
            }
        });
    }

    /**
     * Creates the queue and suggestion lists with their adapters and RecyclerView layouts, sets
     * their item listeners, and gives the repeat button the icon for the restored queueType.
     */
    private void initContent() {
        playQueue = new PlayQueue<Object>();
        suggestedList = new ArrayList<Object>();
        adapter = new PlayQueueAdapter(appContext);
        suggestAdapter = new VideoAdapter(appContext);
        suggestAdapter.setType(VideoAdapter.TYPE_PLAYER);
        // The queue adapter receives playQueue.toArrayList(); later queue changes are followed by
        // notifyDataSetChanged on this adapter.
        adapter.setList(playQueue.toArrayList());
        adapter.enableAnim(false);
        suggestAdapter.setList(suggestedList);
        // PLAY QUEUE ADAPTER
        infoView.getQueueList().setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false));
        infoView.getQueueList().setAdapter(adapter);
        // SUGGEST VIDEO ADAPTER
        infoView.getSuggestList().setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false));
        infoView.getSuggestList().setAdapter(suggestAdapter);
        // Page 1 of the info view is the suggestion list, which is filled lazily when that page is
        // opened.
        infoView.setOnPageChangedListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Opening page 1 reads nowPlayVideo, so this assumes a video has already been
                // chosen through ACTION_PLAY.
                if (position == 1) {
                    if (preVideo != null) {
                        // Compared by video id: swiping back and forth on the same video keeps the
                        // loaded list and sends no new request.
                        if (!preVideo.getVideoId().equals(nowPlayVideo.getVideoId())) {
                            loadData(nowPlayVideo.getVideoId());
                            preVideo = nowPlayVideo;
                        }
                    } else {
                        loadData(nowPlayVideo.getVideoId());
                        preVideo = nowPlayVideo;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Tapping a queue entry plays it from the start and highlights it via playVideo.
        adapter.setOnClickItemListener(new PlayQueueAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                nowPlayVideo = (VideoBean) list.get(position);
                nowPlayPosition = position;
                playVideo(nowPlayPosition, nowPlayVideo.getVideoId(), 0);
                updateNotification();
            }
        });
        // Same share flow as the player menu, reading nowPlayVideo rather than the tapped row.
        adapter.setShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nowPlayVideo.getVideoTitle() != null) {
                    Intent service = new Intent(appContext, PlayBackService.class);
                    service.setAction(PlayBackService.ACTION_COLLAPSE);
                    startService(service);
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, nowPlayVideo.getVideoTitle() + " - " + "Stream Tube App");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "Youtube link: " + "http://youtu.be/" + nowPlayVideo.getVideoId() + "\nLink this app: " + Uri.parse("https://play.google.com/store/apps/details?id=" + appContext.getPackageName()) + "\n" + nowPlayVideo.getVideoDescript());
                    startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_app_suggest)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
        // A tapped suggestion is added to the end of the queue only if absent, then played at
        // whatever index the queue reports for it.
        suggestAdapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                nowPlayVideo = (VideoBean) list.get(position);
                updateNotification();
                if (!playQueue.contains(nowPlayVideo)) {
                    playQueue.add(nowPlayVideo);
                    adapter.notifyDataSetChanged();
                }
                nowPlayPosition = playQueue.getIndexOf(nowPlayVideo);
                playVideo(nowPlayPosition, nowPlayVideo.getVideoId(), 0);
            }
        });

        // Restores the repeat button to match queueType: 0 is the plain white icon, 1 the
        // repeat-one icon in the primary colour, 2 the repeat icon in the primary colour.
        int icon = R.drawable.ic_repeat_white_24dp;
        int color = R.color.c_floral_white;
        switch (queueType) {
            case NON_QUEUE:
                icon = R.drawable.ic_repeat_white_24dp;
                color = R.color.c_floral_white;
                break;
            case QUEUE_ONE:
                icon = R.drawable.ic_repeat_one_white_24dp;
                color = R.color.colorPrimary;
                break;
            case QUEUE_ALL:
                icon = R.drawable.ic_repeat_white_24dp;
                color = R.color.colorPrimary;
                break;
        }
        playerControl.changeQueueIcon(icon);
        playerControl.changeQueueMod(color);
    }

    /**
     * Create default params for the floating windows
     */
    private WindowManager.LayoutParams createDefaultParams() {
        // Base params for both overlay windows, positioned from the top-left corner so x and y are
        // plain offsets from that corner.
        WindowManager.LayoutParams res = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ALERT draws above other apps and needs the overlay permission on the device.
        res.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // The window does not take key focus, lets touches outside it reach the apps behind, and
        // is told about outside touches.
        res.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        res.x = 10;
        res.y = 100;
        res.format = PixelFormat.TRANSLUCENT;
        res.gravity = Gravity.LEFT | Gravity.TOP;
        return res;
    }

    /**
     * Make the player minimize
     */
    private WindowManager.LayoutParams minimizeParams(int x, int y, int w, int h) {
        // Ends with FLAG_NOT_FOCUSABLE set and FLAG_DIM_BEHIND cleared, so the small window
        // neither takes key input nor darkens the screen; only width and height change size.
        globalParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        globalParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        globalParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        globalParams.width = w;
        globalParams.height = h;
        isMinimized = true;
        return globalParams;
    }

    /**
     * Maximize the windown player on touch
     */
    private WindowManager.LayoutParams maximizeParams(int x, int y, int w, int h) {
        // Clears FLAG_NOT_FOCUSABLE so the enlarged window can take focus, and sets
        // FLAG_DIM_BEHIND so the screen behind it is dimmed.
        globalParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        globalParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        globalParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        globalParams.width = w;
        globalParams.height = h;
        isMinimized = false;
        return globalParams;
    }

    /**
     * Resets the window to portrait at the given size and the top-left corner, and sizes
     * wrapPlayer from Developer.sixteenToNine of the screen width via Developer.px2dp.
     */
    private WindowManager.LayoutParams exitFullScreenParams(int w, int h) {
        globalParams.width = w;
        globalParams.height = h;
        globalParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        ViewGroup.LayoutParams params = wrapPlayer.getLayoutParams();
        params.height = (int) Developer.px2dp(baseContext, Developer.sixteenToNine(screenWidth));
        wrapPlayer.setLayoutParams(params);
        shadowBackground.setVisibility(View.VISIBLE);
        globalParams.x = 0;
        globalParams.y = 0;
        return globalParams;
    }

    // Event Drap to move window player
    //GET VIEW EVENT TOUCH LISTENER
    private View.OnTouchListener getTouchListener() {
        // Drag and tap handling for the cover view over the small player; the cover is hidden
        // while enlarged, so this only fires in the minimized state.
        return new View.OnTouchListener() {
            private static final int MAX_CLICK_DURATION = 200;
            private long startClickTime;
            private Boolean check = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Saves the window origin and raw touch point for the move math and shows the
                    // trash strip during the gesture.
                    case MotionEvent.ACTION_DOWN:
                        initX = globalParams.x;
                        initY = globalParams.y;
                        initTouchX = event.getRawX();
                        initTouchY = event.getRawY();
                        // Press time in milliseconds; ACTION_UP compares against it to tell a tap
                        // from a drag.
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                        trashView.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        trashView.setVisibility(View.GONE);
                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        // Counts as a tap when the press lasted under MAX_CLICK_DURATION (200 ms);
                        // longer presses are treated only as drags.
                        if ((clickDuration - startClickTime) < MAX_CLICK_DURATION && clickDuration < MAX_CLICK_DURATION) {
                            // A tap shrinks an enlarged player; on a small player it enlarges only
                            // once playerControl.isShowMenu() is true, otherwise a please-wait
                            // toast is shown.
                            if (!isMinimized) {
                                minimizeWindow();
                                isMinimized = true;
                            } else if (playerControl.isShowMenu()) {
                                isMinimized = false;
                                // While the full-screen flag is set the window takes a
                                // landscape-shaped size; see maximumOnFullScreen for the numbers.
                                if (isFullScreen) {
                                    mWindowManager.updateViewLayout(windowPlayer, maximumOnFullScreen(screenHeight + statusBarHeight
                                                    + navigationbarHeight,
                                            (screenWidth - navigationbarHeight - statusBarHeight)));
                                } else {
                                    maximizeWindow();
                                }
                            } else {
                                Toast.makeText(appContext, appContext.getString(R.string.please_wait_player), Toast.LENGTH_LONG).show();
                            }
                        }
                        // Dropped over the trash area: close the player
                        if (globalParams.y + (appSetting.getInt("SETTING_POUP_HEIGHT", screenWidth * 9 / 32)) + pluginActionBarHeight >= screenHeight - resources.getDimensionPixelSize(R.dimen.view_trash_can_height) - statusBarHeight) {
                            // Example with screenHeight 1848, trash height 200, status bar 72 and
                            // the default popup height 303 on a 1080 px screen: the drop closes
                            // when y + 303 + bar height is at least 1576.
                            close();
                        }
                        break;
                    // The window moves by the finger's total travel since ACTION_DOWN: started at
                    // x 10 with the touch at 200, moving the touch to 260 puts x at 70.
                    case MotionEvent.ACTION_MOVE:
                        globalParams.x = initX + (int) (event.getRawX() - initTouchX);
                        globalParams.y = initY + (int) (event.getRawY() - initTouchY);
                        // Highlights the trash once the window's bottom edge passes screenHeight
                        // minus a third of the trash height (200 / 3 gives 66 in integer math);
                        // this line differs from the close line checked on ACTION_UP.
                        if (globalParams.y + (appSetting.getInt("SETTING_POUP_HEIGHT", screenWidth * 9 / 32)) + pluginActionBarHeight >= screenHeight - resources.getDimensionPixelSize(R.dimen.view_trash_can_height) / 3) {
                            trashView.setBackground(resources.getDrawable(R.drawable.view_trash_background_activated));
                        } else {
                            trashView.setBackground(resources.getDrawable(R.drawable.view_trash_background));
                        }
                        // Applies the new position on every move event, so the window follows the
                        // finger.
                        mWindowManager.updateViewLayout(windowPlayer, globalParams);
                        break;
                    // Returning false for other actions leaves them unhandled; the three handled
                    // ones are consumed.
                    default:
                        return false;
                }
                return true;
            }
        };
    }
    // END EVENT DRAP LISTENER

    //EVENT MINIMIZE WINDOW
    private void minimizeWindow() {
        // Shows the cover again so dragging works, hides the controls, puts margins back around
        // the content, and applies the popup size from settings.
        isMinimized = true;
        if (appSetting.getBoolean("setting_player_show_toolbar", true)) {
            actionBar.setVisibility(View.VISIBLE);
        }
        coverPlayerView.setVisibility(View.VISIBLE);
        // A landscape full-screen window is forced back to portrait and the full-screen flag
        // dropped; in portrait the flag is left as it is.
        if (isFullScreen) {
            if (globalParams.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                globalParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                isFullScreen = false;
            }
        }
        ViewGroup.MarginLayoutParams llParams = (ViewGroup.MarginLayoutParams) wrapWindowPlayer.getLayoutParams();
        llParams.setMargins(contentMargin, contentMargin, contentMargin, contentMargin);
        wrapWindowPlayer.setLayoutParams(llParams);

        // In the small window the player fills its wrapper instead of the 16:9 height used when
        // enlarged.
        ViewGroup.LayoutParams params = wrapPlayer.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerControl.setVisibility(View.GONE);
        shadowBackground.setVisibility(View.VISIBLE);
        wrapPlayer.setLayoutParams(params);
        // Uses the same size formula as onCreate, so a changed SETTING_POUP_WIDTH or
        // SETTING_POUP_HEIGHT applies on the next shrink.
        mWindowManager.updateViewLayout(windowPlayer, minimizeParams(10, 100, appSetting.getInt("SETTING_POUP_WIDTH", screenWidth / 2),
                appSetting.getInt("SETTING_POUP_HEIGHT", (screenWidth / 2 * 9 / 16)) + pluginActionBarHeight + contentMargin - 2));
    }

    //EVENT MAXIMUM WINDOW
    private void maximizeWindow() {
        // Hiding the cover takes away the drag surface so taps reach the player controls in the
        // large window.
        coverPlayerView.setVisibility(View.GONE);
        actionBar.setVisibility(View.GONE);
        shadowBackground.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = wrapPlayer.getLayoutParams();
        // The player area height comes from Developer.sixteenToNine of the screen width converted
        // with Developer.px2dp.
        params.height = (int) Developer.px2dp(appContext, Developer.sixteenToNine(screenWidth));
        wrapPlayer.setLayoutParams(params);

        ViewGroup.MarginLayoutParams llParams = (ViewGroup.MarginLayoutParams) wrapWindowPlayer.getLayoutParams();
        llParams.setMargins(0, 0, 0, 0);
        wrapWindowPlayer.setLayoutParams(llParams);
        // The window size is taken from the screen width and height through Developer.px2dp, and
        // maximizeParams marks the window as not minimized.
        mWindowManager.updateViewLayout(windowPlayer, maximizeParams(0, 0,
                (int) Developer.px2dp(baseContext, screenWidth), (int) Developer.px2dp(baseContext, screenHeight)));
        playerControl.setVisibility(View.VISIBLE);
        playerControl.toggleControlsVisibility();
    }

    /**
     * Each call flips the mode, so calling it twice leaves the window as it was.
     */
    private void saveEnergyWindow() {
        if (isSaveEnergy) {
            isSaveEnergy = false;
            infoView.setVisibility(View.VISIBLE);
            wrapWindowPlayer.setGravity(Gravity.NO_GRAVITY);
        } else {
            isSaveEnergy = true;
            infoView.setVisibility(View.GONE);
            wrapWindowPlayer.setGravity(Gravity.CENTER);
        }
    }

    //EVENT WHEN FULL SCREEN END
    private WindowManager.LayoutParams maximumOnFullScreen(int w, int h) {
        // Sizes the overlay for full screen: with screenHeight 1848, status bar 72 and navigation
        // bar 144 on a 1080 px wide screen, the caller passes width 2064 and height 864.
        coverPlayerView.setVisibility(View.GONE);
        actionBar.setVisibility(View.GONE);
        shadowBackground.setVisibility(View.GONE);
        // Only FLAG_NOT_FOCUSABLE is cleared here; the dim flag is left as it was.
        globalParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        globalParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        ViewGroup.MarginLayoutParams llParams = (ViewGroup.MarginLayoutParams) wrapWindowPlayer.getLayoutParams();
        llParams.setMargins(0, 0, 0, 0);
        wrapWindowPlayer.setLayoutParams(llParams);
        // The caller passes the screen height as width and the screen width as height, giving a
        // landscape-shaped window in portrait orientation.
        globalParams.width = w;
        globalParams.height = h;
        ViewGroup.LayoutParams params = wrapPlayer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wrapPlayer.setLayoutParams(params);
        globalParams.x = 0;
        globalParams.y = 0;

        isMinimized = false;
        isFullScreen = true;

        playerControl.setVisibility(View.VISIBLE);
        playerControl.toggleControlsVisibility();
        return globalParams;
    }

    /**
     * Rewrites trashParams in place as a full-width, content-height strip anchored bottom-left,
     * then returns that same object.
     */
    public WindowManager.LayoutParams getTrashParams() {
        trashParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        trashParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        trashParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        trashParams.x = 0;
        trashParams.y = 0;
        return trashParams;
    }

    /**
     * Returns the listener created in initSystem; it is null before initSystem runs and after
     * onDestroy.
     */
    private View.OnClickListener getStopServiceListener() {
        return stopServiceListener;
    }

    /**
     * Tears down in a set order: stop the receiver, release the controls, remove both windows,
     * then pause and destroy the player. Clearing every static field lets the next onCreate start
     * from defaults.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes a receiver exists; the full-screen path sets it to null, and the close path from
        // full screen creates a new one before stopping.
        mHardwareReceiver.stopListen();
        playerControl.release();
        // removeViewImmediate detaches the windows synchronously, before the views are cleared
        // below.
        if (windowPlayer != null) {
            mWindowManager.removeViewImmediate(windowPlayer);
        }
        if (trashView != null) {
            mWindowManager.removeViewImmediate(trashView);
        }
        // A failure while tearing down the player is printed and ignored, so the remaining cleanup
        // still runs.
        if (mPlayer != null) {
            try {
                mPlayer.pause();
                mPlayer.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Statics are cleared because they outlive this instance; a later instance would otherwise
        // reuse views whose windows are gone.
        mHardwareReceiver = null;
        windowPlayer = null;
        mWindowManager = null;
        globalParams = null;
        trashParams = null;
        appContext = null;
        baseContext = null;
        windowPlayer = null;
        trashView = null;
        shadowBackground = null;
        wrapWindowPlayer = null;
        wrapPlayer = null;
        mPlayer = null;
        playerControl = null;
        infoView = null;
        coverPlayerView = null;
        closeWindow = null;
        actionBar = null;
        inflater = null;
        mNotificationManager = null;
        mNotification = null;
        appSetting = null;
        resources = null;
        adapter = null;
        playListId = null;
        builder = null;
        playQueue = null;
        stopServiceListener = null;
        // stopForeground(true) also removes the ongoing notification that showNotification posted.
        stopForeground(true);
        stopSelf();
    }

    /**
     * The service is only started with intents, never bound; binding throws.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Cannot bind to this service.");
    }

    //Action on Service Start
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // All work depends on the intent action; a null intent or empty action does nothing and
        // still returns START_NOT_STICKY.
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.length() > 0) {
                // ACTION_PLAY reads VIDEO_POS, VIDEO_PLAYLIST and VIDEO_LIST, fills the queue, and
                // starts playback, initializing the player first if needed.
                if (intent.getAction().equals(ACTION_PLAY)) {
                    nowPlayPosition = intent.getIntExtra("VIDEO_POS", 0);
                    String playlist = intent.getExtras().getString("VIDEO_PLAYLIST");
                    ArrayList<VideoBean> videoList
                            = intent.getParcelableArrayListExtra("VIDEO_LIST");
                    // With a playlist id the whole list becomes the queue; without one, only the
                    // first video is added to the running queue.
                    if (playlist != null) {
                        // The queue is kept only when the same id comes with a list of the same
                        // size; a chart_list request then copies just the video id at VIDEO_POS
                        // into the queued entry.
                        if (playListId != null && videoList.size() == playQueue.size()) {
                            if (!playListId.equals(playlist) || (videoList.size() != playQueue.size())) {
                                playListId = playlist;
                                playQueue.clear();
                                playQueue.addAll(videoList);
                                adapter.notifyDataSetChanged();
                            } else if (playListId.equals("chart_list")) {
                                ((VideoBean) playQueue.getAt(nowPlayPosition)).setVideoId(videoList.get(nowPlayPosition).getVideoId());
                            }
                        } else {
                            // No earlier playlist or a size change: the queue is replaced by the
                            // incoming list in its order.
                            playListId = playlist;
                            playQueue.clear();
                            playQueue.addAll(videoList);
                            adapter.notifyDataSetChanged();
                        }

                        // The chosen video is taken from the queue at VIDEO_POS and its index read
                        // back from the queue.
                        nowPlayVideo = (VideoBean) playQueue.getAt(nowPlayPosition);
                        if (!playQueue.contains(nowPlayVideo))
                            playQueue.add(nowPlayVideo);
                        nowPlayPosition = playQueue.getIndexOf(nowPlayVideo);
                    } else {
                        // Single-video mode clears the queue once per service instance, then grows
                        // the queue one video per request without duplicates.
                        if (!firstYoutube) {
                            playQueue.clear();
                            firstYoutube = true;
                            Developer.debugMsg(TAG, "Clear Data");
                        }
                        if (playQueue != null) {
                            if (playQueue.size() >= 0) {
                                if (!playQueue.contains(videoList.get(0)))
                                    playQueue.add(videoList.get(0));
                            }
                        }
                        // The position is looked up after the add, so a video already queued plays
                        // at its existing index.
                        nowPlayPosition = playQueue.getIndexOf(videoList.get(0));
                        nowPlayVideo = (VideoBean) playQueue.getAt(nowPlayPosition);
                    }

                    // The notification is refreshed before playback starts.
                    updateNotification();
                    // When isShowMenu() is true the player is loaded at once; otherwise it is
                    // initialized and the video loads in onReady.
                    if (playerControl.isShowMenu()) {
                        playVideo(nowPlayPosition, nowPlayVideo.getVideoId(), 0);
                    } else {
                        // This listener is registered only on the first initialization; its end
                        // handler applies queueType as it is when each video ends.
                        playerControl.initialize(new YouTubeListener() {
                            @Override
                            public void onReady() {
                                playVideo(nowPlayPosition, nowPlayVideo.getVideoId(), 0);
                            }

                            @Override
                            public void onStateChange(int state) {
                                switch (state) {
                                    // Video ended
                                    case 0:
                                        switch (queueType) {
                                            case NON_QUEUE:
                                                // Plays the next entry, or pauses after the last
                                                // one.
                                                if (nowPlayPosition < playQueue.size() - 1) {
                                                    nowPlayVideo = (VideoBean) playQueue.getAt(++nowPlayPosition);
                                                    playVideo(nowPlayPosition, nowPlayVideo.getVideoId(), 0);
                                                    updateNotification();
                                                } else {
                                                    playerControl.pauseVideo();
                                                }
                                                break;
                                            // Repeats the current video through
                                            // playerControl.playVideo().
                                            case QUEUE_ONE:
                                                playerControl.playVideo();
                                                break;
                                            // Plays the next entry and wraps to index 0 after the
                                            // last, then refreshes the notification.
                                            case QUEUE_ALL:
                                                if (nowPlayPosition < playQueue.size() - 1) {
                                                    nowPlayVideo = (VideoBean) playQueue.getAt(++nowPlayPosition);
                                                    playVideo(nowPlayPosition, nowPlayVideo.getVideoId(), 0);
                                                } else {
                                                    nowPlayPosition = 0;
                                                    nowPlayVideo = (VideoBean) playQueue.getAt(nowPlayPosition);
                                                    playVideo(nowPlayPosition, nowPlayVideo.getVideoId(), 0);
                                                }
                                                updateNotification();
                                                break;
                                            // Any other stored value pauses, the same as the end
                                            // of a NON_QUEUE queue.
                                            default:
                                                playerControl.pauseVideo();
                                                break;
                                        }
                                        break;
                                }
                            }

                            @Override
                            public void onVideoTitle(String data) {
                                // The reported title and the current video's publish date and
                                // description go to the queue adapter.
                                if (adapter != null && data != null) {
                                    adapter.setVideoTitle(data);
                                    adapter.setVideoDetail(nowPlayVideo.getPublishedAt());
                                    adapter.setVideoDescript(nowPlayVideo.getVideoDescript());
                                }
                            }
                        }, true);
                    }
                    // Runs after either branch so the queue list shows the latest contents and
                    // selection.
                    adapter.notifyDataSetChanged();
                } else if (intent.getAction().equals(ACTION_CLOSE)) {
                    // Reuses the close button path, so a close from the notification also restores
                    // the overlay when full screen is showing.
                    closeWindowListener.onClick(null);
                } else if (intent.getAction().equals(ACTION_ZOOM)) {
                    // The notification's title and cover send this action; it enlarges only a
                    // minimized player.
                    if (isMinimized) {
                        maximizeWindow();
                        isMinimized = false;
                    }
                } else if (intent.getAction().equals(ADDQUEUE)) {
                    // VIDEO_DATA is appended to the end of the queue; a repeat add only shows a
                    // toast.
                    VideoBean video = intent.getParcelableExtra("VIDEO_DATA");
                    if (!playQueue.contains(video)) {
                        playQueue.add(video);
                    } else {
                        Toast.makeText(appContext, getText(R.string.had_been_added_play_queue), Toast.LENGTH_LONG).show();
                    }
                    adapter.notifyDataSetChanged();
                } else if (intent.getAction().equals(ACTION_COLLAPSE)) {
                    // Leaves save-energy mode if it is on; otherwise shrinks an enlarged player.
                    if (isSaveEnergy) {
                        saveEnergyWindow();
                    } else {
                        if (!isMinimized) {
                            minimizeWindow();
                            isMinimized = true;
                        }
                    }
                } else if (intent.getAction().equals(ACTION_CHANGE)) {
                    // Re-applies the small size so changed popup size settings take effect while
                    // the player is minimized.
                    if (isMinimized) {
                        minimizeWindow();
                    }
                } else if (intent.getAction().equals(FULL_SCREENON)) {
                    // Each FULL_ action first re-creates the receiver that entering full screen
                    // stopped and dropped.
                    if (mHardwareReceiver == null) {
                        mHardwareReceiver = new HardwareReceiver(appContext);
                        mHardwareReceiver.setHomeActionListener(this);
                        mHardwareReceiver.startListen();
                    }

                    // Shows the terms dialog unless the user chose not to see it again;
                    // TYPE_SYSTEM_ERROR with the keyguard flags lets it appear over the lock
                    // screen.
                    if (appSetting.getBoolean("SETTING_SHOW_NOTI", true)) {
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(new ContextThemeWrapper(appContext, R.style.AppTheme));
                        builder.setTitle(getString(R.string.youtube_error));
                        builder.setMessage(getString(R.string.youtube_terms));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.setNegativeButton("DON'T SHOW AGAIN", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                appSetting.edit().putBoolean("SETTING_SHOW_NOTI", false).apply();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
                        alert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                        alert.show();
                    }
                } else if (intent.getAction().equals(FULL_SCREENOFF)) {
                    if (mHardwareReceiver == null) {
                        mHardwareReceiver = new HardwareReceiver(appContext);
                        mHardwareReceiver.setHomeActionListener(this);
                        mHardwareReceiver.startListen();
                    }

                    // Pauses and swaps the notification title for the terms text;
                    // FULL_SCREENUNLOCK below puts the video title back.
                    playerControl.pauseVideo();
                    updateNotificationTitle(getString(R.string.youtube_terms));
                } else if (intent.getAction().equals(FULL_SCREENUNLOCK)) {
                    if (mHardwareReceiver == null) {
                        mHardwareReceiver = new HardwareReceiver(appContext);
                        mHardwareReceiver.setHomeActionListener(this);
                        mHardwareReceiver.startListen();
                    }

                    // Restores the notification title and resumes playback.
                    updateNotificationTitle(nowPlayVideo.getVideoTitle());
                    playerControl.playVideo();
                } else if (intent.getAction().equals(FULL_SCREENHOMEPRESS)) {
                    if (mHardwareReceiver == null) {
                        mHardwareReceiver = new HardwareReceiver(appContext);
                        mHardwareReceiver.setHomeActionListener(this);
                        mHardwareReceiver.startListen();
                    }

                    // The overlay is re-added with the saved params, playback resumed, and the
                    // window shrunk to the popup size.
                    if (!isMinimized) {
                        isFullScreen = false;
                        mWindowManager.addView(trashView, trashParams);
                        mWindowManager.addView(windowPlayer, globalParams);
                        mPlayer.play();
                        if (!isMinimized) {
                            minimizeWindow();
                            isMinimized = true;
                        }
                    }
                } else if (intent.getAction().equals(FULL_SCREENRECENTPRESS)) {
                    if (mHardwareReceiver == null) {
                        mHardwareReceiver = new HardwareReceiver(appContext);
                        mHardwareReceiver.setHomeActionListener(this);
                        mHardwareReceiver.startListen();
                    }

                    if (!isMinimized) {
                        isFullScreen = false;
                        mWindowManager.addView(trashView, trashParams);
                        mWindowManager.addView(windowPlayer, globalParams);
                        mPlayer.play();
                        if (!isMinimized) {
                            minimizeWindow();
                            isMinimized = true;
                        }
                    }
                } else if (intent.getAction().equals(FULL_BACKPRESS)) {
                    if (mHardwareReceiver == null) {
                        mHardwareReceiver = new HardwareReceiver(appContext);
                        mHardwareReceiver.setHomeActionListener(this);
                        mHardwareReceiver.startListen();
                    }

                    // Returns to the overlay enlarged: the 16:9 player height is restored and the
                    // windows are added with the saved params without shrinking.
                    isFullScreen = false;
                    // The height uses Developer.sixteenToNine of the screen width through
                    // Developer.px2dp, the same as maximizeWindow.
                    ViewGroup.LayoutParams params = wrapPlayer.getLayoutParams();
                    params.height = (int) Developer.px2dp(baseContext, Developer.sixteenToNine(screenWidth));
                    wrapPlayer.setLayoutParams(params);
                    shadowBackground.setVisibility(View.VISIBLE);
                    mWindowManager.addView(trashView, trashParams);
                    mWindowManager.addView(windowPlayer, globalParams);
                    mPlayer.play();
                } else if (intent.getAction().equals(ACTION_HIDE_TOOLBAR)) {
                    // Toggles the toolbar for this session only; the setting_player_show_toolbar
                    // value is not changed.
                    if (actionBar.getVisibility() == View.VISIBLE) {
                        actionBar.setVisibility(View.GONE);
                    } else {
                        actionBar.setVisibility(View.VISIBLE);
                    }
                } else if (intent.getAction().equals(ACTION_SAVE_ENERGY)) {

                }
            }
        }

        // START_NOT_STICKY: if the system kills the service it is not restarted with a null
        // intent.
        return START_NOT_STICKY;
    }

    /**
     * Saves the modes before stopSelf because onDestroy sets appSetting to null.
     */
    private void close() {
        appSetting.edit().putInt("SETTING_PLAYER_QUEUE", queueType).apply();
        appSetting.edit().putInt("SETTING_PLAYER_SHUFF", shuffType).apply();
        // stopSelf leads to onDestroy, which removes the windows and clears the statics.
        stopSelf();
        stopForeground(true);
    }

    /**
     * Every notification uses the shared RemoteViews as its content and the given intent for a tap
     * on the notification body.
     */
    private Notification createNotification(PendingIntent intent) {
        // Create instance
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // Set when to show notification
        builder.setWhen(System.currentTimeMillis());
        // Set notification icon
        builder.setSmallIcon(R.drawable.ic_music_video_white_24dp);
        // Set custom Ui
        builder.setContent(mRemoteView);
        // Set notification intent
        builder.setContentIntent(intent);
        return builder.build();
    }

    /**
     * Sets the title and posts a new notification at once; when a thumbnail URL exists the cover
     * is filled in later by the Picasso target, which posts again.
     */
    private void updateNotification() {
        // Stored in mThumb so the load stays referenced until a callback runs; a later call
        // replaces it with a new target.
        mThumb = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // A null bitmap falls back to the error drawable decoded from resources.
                if (bitmap != null) {
                    mRemoteView.setImageViewBitmap(R.id.player_notification_cover,
                            bitmap);
                } else {
                    Bitmap icon = BitmapFactory.decodeResource(baseContext.getResources(),
                            R.drawable.error);
                    mRemoteView.setImageViewBitmap(R.id.player_notification_cover,
                            icon);
                }
                // Notify the notification data
                if (mNotificationManager != null)
                    mNotificationManager.notify(101,
                            mNotification);
            }

            // The cast needs the error drawable to be a BitmapDrawable; any other drawable type
            // throws ClassCastException here.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // Get bitmap from drawable
                mRemoteView.setImageViewBitmap(R.id.player_notification_cover,
                        ((BitmapDrawable) errorDrawable).getBitmap());
                // Notify the notification data
                if (mNotificationManager != null)
                    mNotificationManager.notify(101,
                            mNotification);
            }

            // Same BitmapDrawable rule applies to the placeholder, which is set before the load
            // completes.
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // Get bitmap from drawable
                mRemoteView.setImageViewBitmap(R.id.player_notification_cover,
                        ((BitmapDrawable) placeHolderDrawable).getBitmap());
                // Notify the notification data
                if (mNotificationManager != null)
                    mNotificationManager.notify(101,
                            mNotification);
            }
        };
        // A null or empty thumbnail URL starts no load, so the cover keeps whatever bitmap the
        // RemoteViews already holds.
        if (nowPlayVideo.getVideoThumb() != null && !nowPlayVideo.getVideoThumb().isEmpty())
            Picasso.with(appContext)
                    .load(nowPlayVideo.getVideoThumb())
                    .placeholder(R.drawable.error)
                    .error(R.drawable.error)
                    .into(mThumb);

        // The notification is rebuilt rather than only reposted so the new title and a new
        // timestamp are included.
        mRemoteView.setTextViewText(R.id.player_notification_title, nowPlayVideo.getVideoTitle());
        mNotification = createNotification(zoomPlayIntent);
        // Id 101 matches startForeground, so this replaces the foreground notification instead of
        // adding another.
        mNotificationManager.notify(101, mNotification);
    }

    /**
     * Changes only the text on the shared RemoteViews and reposts the existing notification; needs
     * showNotification to have run first.
     */
    private void updateNotificationTitle(String title) {
        mRemoteView.setTextViewText(R.id.player_notification_title, title);
        mNotificationManager.notify(101, mNotification);
    }

    // Show notification
    private void showNotification() {
        //Create instance
        Intent zoomIntent = new Intent(this, PlayBackService.class);
        // Both intents target this service; their different actions keep the two PendingIntents
        // apart even though both use request code 0.
        Intent closeNotificationIntent = new Intent(this, PlayBackService.class);
        zoomIntent.setAction(ACTION_ZOOM);
        closeNotificationIntent.setAction(ACTION_CLOSE);
        // Tapping the title or the cover sends ACTION_ZOOM to enlarge the player.
        zoomPlayIntent = PendingIntent.getService(this, 0, zoomIntent, 0);
        mRemoteView.setOnClickPendingIntent(R.id.player_notification_title, zoomPlayIntent);
        mRemoteView.setOnClickPendingIntent(R.id.player_notification_cover, zoomPlayIntent);
        // The close button sends ACTION_CLOSE, which runs closeWindowListener.
        closeIntent = PendingIntent.getService(this, 0, closeNotificationIntent, 0);
        mRemoteView.setOnClickPendingIntent(R.id.player_notification_close, closeIntent);
        mNotification = createNotification(zoomPlayIntent);
        // Runs the service in the foreground with this notification, the same one later replaced
        // through id 101.
        startForeground(101, mNotification);
    }

    // Home Button Press
    @Override
    public void onHomePressed() {
        // Shrinks an enlarged, non-full-screen player and flips save-energy mode when the home
        // button is pressed.
        if (!isMinimized) {
            if (!isFullScreen) {
                minimizeWindow();
                saveEnergyWindow();
                isMinimized = true;
            }
        }
    }

    /**
     * Handles a long press of home the same way as a single press.
     */
    @Override
    public void onHomeLongPressed() {
        if (!isMinimized) {
            if (!isFullScreen) {
                minimizeWindow();
                saveEnergyWindow();
                isMinimized = true;
            }
        }
    }

    //On Screen OFF
    @Override
    public void onScreenOff() {
        // Pauses when the screen turns off, except in full screen, where the FULL_SCREENOFF action
        // does it.
        if (!isFullScreen) {
            playerControl.pauseVideo();
            updateNotificationTitle(getString(R.string.youtube_terms));
        }
    }

    //on Screen ON
    @Override
    public void onScreenOn() {
        // Shows the terms dialog over the lock screen when the screen turns on, unless disabled or
        // in full screen.
        if (appSetting.getBoolean("SETTING_SHOW_NOTI", true) && !isFullScreen) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(new ContextThemeWrapper(appContext, R.style.AppTheme));
            builder.setTitle(getString(R.string.youtube_error));
            builder.setMessage(getString(R.string.youtube_terms));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            // This choice stores SETTING_SHOW_NOTI as false, which stops the dialog here and in
            // FULL_SCREENON.
            builder.setNegativeButton("DON'T SHOW AGAIN", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    appSetting.edit().putBoolean("SETTING_SHOW_NOTI", false).apply();
                }
            });
            AlertDialog alert = builder.create();
            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
            alert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            alert.show();
        }
    }

    //on Screen UNLOCK
    @Override
    public void onUnlockScreen() {
        // On unlock, outside full screen, restores the video title and resumes; nowPlayVideo must
        // already be set.
        if (!isFullScreen) {
            updateNotificationTitle(nowPlayVideo.getVideoTitle());
            playerControl.playVideo();
        }
    }

    /**
     * Fetches suggestions for a video id and replaces the list; a null response leaves the current
     * suggestions unchanged.
     */
    private void loadData(String videoId) {
        // The request URL is built by Developer.getSuggestVideos from the video id.
        final String url = Developer.getSuggestVideos(videoId, null, 20);
        OkHttpUtils.get().url(url)
                .build().execute(new LoadJson<SearchVideo>(builder.create(), SearchVideo.class) {
            @Override
            public void onResponse(SearchVideo response, int id) {
                // Each response converts to VideoBean items, clears the list and refills it before
                // notifying the adapter.
                if (response != null) {
                    ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                    suggestedList.clear();
                    suggestedList.addAll(listVideo);
                    suggestAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    /**
     * 0 == When Video Stop -> Pause
     * 1 == Play Again
     * 2 == Play Next
     */
    private void updatePlayerControl() {
        // Cycles the repeat mode NON_QUEUE to QUEUE_ONE to QUEUE_ALL and back, updating the icon
        // and colour to match.
        int icon = R.drawable.ic_repeat_white_24dp;
        int color = R.color.c_floral_white;
        switch (queueType) {
            case NON_QUEUE:
                queueType = QUEUE_ONE;
                icon = R.drawable.ic_repeat_one_white_24dp;
                color = R.color.colorPrimary;
                break;
            case QUEUE_ONE:
                queueType = QUEUE_ALL;
                icon = R.drawable.ic_repeat_white_24dp;
                color = R.color.colorPrimary;
                break;
            case QUEUE_ALL:
                queueType = NON_QUEUE;
                icon = R.drawable.ic_repeat_white_24dp;
                color = R.color.c_floral_white;
                break;
            // An unknown stored value resets to NON_QUEUE and keeps the white default icon.
            default:
                queueType = NON_QUEUE;
                break;
        }
        playerControl.changeQueueIcon(icon);
        playerControl.changeQueueMod(color);
    }

    /**
     * Static accessors for views owned by the running service; they return null when no instance
     * is alive.
     */
    public static PlayerView getPlayer() {
        return mPlayer;
    }

    public static LinearLayout getWrapWindowPlayer() {
        return wrapWindowPlayer;
    }

    public static RelativeLayout getWrapPlayer() {
        return wrapPlayer;
    }

    /**
     * Starts or reaches the service with ACTION_PLAY; a null playlist id makes it add only the
     * first video of the list.
     */
    public static void playVideoFromPlayList(Context context, String playlist, ArrayList<VideoBean> list, int position) {
        // The intent is created once and reused, keeping extras from earlier calls.
        if (serviceIntent == null)
            serviceIntent = new Intent(context, PlayBackService.class);
        serviceIntent.putExtra("VIDEO_POS", position);
        serviceIntent.putExtra("VIDEO_PLAYLIST", playlist);
        serviceIntent.putParcelableArrayListExtra("VIDEO_LIST", list);
        serviceIntent.setAction(PlayBackService.ACTION_PLAY);
        context.startService(serviceIntent);
    }

    /**
     * Sends ACTION_HIDE_TOOLBAR on the same shared intent; any playback extras left on it are not
     * read for this action.
     */
    public static void hideToolBar(Context context) {
        if (serviceIntent == null)
            serviceIntent = new Intent(context, PlayBackService.class);
        serviceIntent.setAction(PlayBackService.ACTION_HIDE_TOOLBAR);
        context.startService(serviceIntent);
    }

    /**
     * True for a null id or any id other than chart_list.
     */
    public boolean isDefaultPlayList(String playlistID) {
        return playlistID == null || !playlistID.equals("chart_list");
    }

    /**
     * Loads the video from currentTime (every caller here passes 0), highlights position in the
     * queue list and scrolls the list to it.
     */
    public void playVideo(int position, String videoId, long currentTime) {
        playerControl.loadVideo(videoId, currentTime);
        adapter.setSelectedPosition(position);
        infoView.getQueueList().smoothScrollToPosition(position);
    }
}
