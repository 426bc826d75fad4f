/*
 * Robolectric tests of PlayBackService's floating player, driven through the service's intents and
 * clicks on its control views. Most state is read from PlayBackService statics such as mPlayer,
 * windowPlayer, playerControl and wrapPlayer, so tearDown destroys the service while mPlayer is
 * set. The page's side is driven through TestSupport.playerBridge, whose onReady and onStateChange
 * calls feed the service the player's events. TestSupport.playerScript returns the last script the
 * service sent, which tests compare with load(entry), play() or pause(). The queue is the
 * three-entry list built in setUp.
 */
package free.youtube.stream.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import free.youtube.stream.music.data.video.VideoBean;
import free.youtube.stream.music.streamservice.PlayBackService;
import free.youtube.stream.music.ui.player.PlayerInfoView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import standin.youtube.YouTubeStandIn;

/** The floating player, driven as the app drives it: PlayBackService's intents and its window's buttons. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Ids known to the server's data; entry i of list has id IDS[i] and title "Video i".
     */
    private static final String[] IDS = {"Szzzu2kG3uL", "czhk6_nAHBq", "o6uoE6HbE4q"};
    private final Application app = RuntimeEnvironment.getApplication();
    private final ArrayList<VideoBean> list = new ArrayList<>();
    private YouTubeStandIn standIn;
    /**
     * Set by play; tearDown destroys it only while PlayBackService.mPlayer is set.
     */
    private ServiceController<PlayBackService> controller;

    @Before
    public void setUp() throws Exception {
        standIn = TestSupport.startStandIn();
        for (int i = 0; i < IDS.length; i++) {
            // Titles run from "Video 0" to "Video 2", which the notification check reads back.
            list.add(new VideoBean(IDS[i], "Video " + i, "About " + i, "", "Channel", "3:00", "2015-01-0" + (i + 1), i));
        }
    }

    @After
    public void tearDown() {
        if (PlayBackService.mPlayer != null) controller.destroy();
        standIn.shutdown();
    }

    /** Plays the list from the given entry the way a list screen does, and lets the page report ready. */
    private void play(int position) {
        PlayBackService.playVideoFromPlayList(app, "test_list", list, position);
        // playVideoFromPlayList only leaves a recorded start intent here, so the service is built
        // from that intent and started.
        controller = Robolectric.buildService(PlayBackService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        TestSupport.idle();
    }

    private static String load(int entry) {
        // Expected script for an entry: loadVideo with its id and a start time of 0.0, so load(2)
        // names IDS[2].
        return "javascript:loadVideo('" + IDS[entry] + "', 0.0)";
    }

    private void click(int id) {
        PlayBackService.playerControl.findViewById(id).performClick();
        TestSupport.idle();
    }

    private void ended() {
        // State 0 is the player's ended state; on it the service chooses what comes next by its
        // repeat mode.
        TestSupport.playerBridge().onStateChange(0);
        TestSupport.idle();
    }

    private void send(String action, VideoBean data) {
        // Calls onStartCommand on the running service directly, with start id 2, as a later start
        // would.
        controller.get().onStartCommand(new Intent(app, PlayBackService.class).setAction(action).putExtra("VIDEO_DATA", data), 0, 2);
        TestSupport.idle();
    }

    private PlayerInfoView info() {
        return (PlayerInfoView) PlayBackService.windowPlayer.findViewById(R.id.view_player_bottom_info);
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(PlayBackService.mWindowManager)).getViews();
    }

    private void assertTint(int colour, int button) {
        ImageView view = (ImageView) PlayBackService.playerControl.findViewById(button);
        // A tint is applied as a SRC_ATOP colour filter, so comparing filters checks the colour
        // the button is drawn in.
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(app, colour), PorterDuff.Mode.SRC_ATOP), view.getColorFilter());
    }

    @Test
    public void playShowsWindowAndNotificationThenWrapsAndPlaysTappedEntry() {
        // Starting at the last entry lets next wrap to entry 0 and previous wrap back to 2.
        play(2);
        assertTrue(windows().contains(PlayBackService.windowPlayer));
        View notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(101).contentView.apply(app, new FrameLayout(app));
        assertEquals("Video 2", ((TextView) notification.findViewById(R.id.player_notification_title)).getText().toString());
        // Before onReady only the page with the iframe API has been loaded, and the control menu
        // stays hidden.
        assertTrue(shadowOf(PlayBackService.mPlayer).getLastLoadDataWithBaseURL().data.contains("iframe_api"));
        assertFalse(PlayBackService.playerControl.isShowMenu());

        TestSupport.playerBridge().onReady();
        TestSupport.idle();
        assertTrue(PlayBackService.playerControl.isShowMenu());
        assertEquals(load(2), TestSupport.playerScript());

        // From entry 2 of 3, next wraps to entry 0, and previous from entry 0 wraps back to 2.
        click(R.id.player_control_next);
        assertEquals(load(0), TestSupport.playerScript());
        click(R.id.player_control_previous);
        assertEquals(load(2), TestSupport.playerScript());

        RecyclerView queue = info().getQueueList();
        // The queue is measured and laid out by hand so that its three rows exist as children.
        queue.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        queue.layout(0, 0, 1000, 2000);
        assertEquals(3, queue.getChildCount());
        // The row of the entry now playing, entry 2, is the selected one.
        assertTrue(queue.getChildAt(2).isSelected());
        queue.getChildAt(1).performClick();
        TestSupport.idle();
        assertEquals(load(1), TestSupport.playerScript());
        // Laid out again so the rows reflect the new selection on entry 1.
        queue.layout(0, 0, 1000, 2000);
        assertTrue(queue.getChildAt(1).isSelected());
        assertFalse(queue.getChildAt(2).isSelected());

        // another list screen plays an entry to the ready player
        PlayBackService.playVideoFromPlayList(app, "test_list", list, 0);
        // A start while the page is ready loads the entry at once, with no new onReady.
        controller.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        TestSupport.idle();
        assertEquals(load(0), TestSupport.playerScript());
        queue.layout(0, 0, 1000, 2000);
        assertTrue(queue.getChildAt(0).isSelected());
    }

    @Test
    public void repeatCyclesAndDecidesTheEndShuffleTogglesCloseStoresModes() {
        play(2);
        TestSupport.playerBridge().onReady();
        TestSupport.idle();

        // none: the end of the last entry stops
        ended();
        // At entry 2 of 3 the player pauses rather than loading another entry.
        assertEquals("javascript:pause()", TestSupport.playerScript());
        // one: replays
        click(R.id.player_control_queue);
        assertTint(R.color.colorPrimary, R.id.player_control_queue);
        ImageView repeat = (ImageView) PlayBackService.playerControl.findViewById(R.id.player_control_queue);
        assertEquals(R.drawable.ic_repeat_one_white_24dp, shadowOf(repeat.getDrawable()).getCreatedFromResId());
        ended();
        assertEquals("javascript:play()", TestSupport.playerScript());
        // all: the end of the last entry plays the first
        click(R.id.player_control_queue);
        assertEquals(R.drawable.ic_repeat_white_24dp, shadowOf(repeat.getDrawable()).getCreatedFromResId());
        ended();
        // Entry 2 ended under repeat all, so playback wraps to entry 0.
        assertEquals(load(0), TestSupport.playerScript());
        // back to none: the end of an entry before the last moves on
        click(R.id.player_control_queue);
        assertTint(R.color.c_floral_white, R.id.player_control_queue);
        ended();
        // Now at entry 0 with repeat none, so ended loads entry 1.
        assertEquals(load(1), TestSupport.playerScript());
        // This fourth click leaves repeat at one, the mode expected in the stored settings.
        click(R.id.player_control_queue);

        // Three clicks toggle shuffle on, off and on, so shuffle is on at close.
        click(R.id.player_control_shuffle);
        assertTint(R.color.colorPrimary, R.id.player_control_shuffle);
        click(R.id.player_control_shuffle);
        assertTint(R.color.c_antique_white, R.id.player_control_shuffle);
        click(R.id.player_control_shuffle);

        send(PlayBackService.ACTION_CLOSE, null);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        // After close and destroy, both modes are found in SETTING_PRES under their keys.
        assertEquals(PlayBackService.QUEUE_ONE, app.getSharedPreferences("SETTING_PRES", 0).getInt("SETTING_PLAYER_QUEUE", -1));
        assertEquals(PlayBackService.SHUFF, app.getSharedPreferences("SETTING_PRES", 0).getInt("SETTING_PLAYER_SHUFF", -1));
        // a new player starts in the stored repeat mode
        play(0);
        // The new service reads repeat one back: the tint shows before onReady, and ended replays.
        assertTint(R.color.colorPrimary, R.id.player_control_queue);
        TestSupport.playerBridge().onReady();
        TestSupport.idle();
        ended();
        assertEquals("javascript:play()", TestSupport.playerScript());
    }

    @Test
    public void suggestionsLoadOncePerVideoAndQueuedVideoIsNotAddedTwice() throws Exception {
        play(0);
        TestSupport.playerBridge().onReady();
        TestSupport.idle();
        ViewPager pager = (ViewPager) PlayBackService.windowPlayer.findViewById(R.id.player_info_pager);
        final RecyclerView suggestions = info().getSuggestList();

        pager.setCurrentItem(1);
        // Opening the suggestions page requests videos related to the current one from the server.
        RecordedRequest request = standIn.server().takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getPath(), request.getPath().contains("relatedToVideoId=" + IDS[0]));
        TestSupport.idleUntil(() -> suggestions.getAdapter().getItemCount() > 0);
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        TestSupport.idle();
        // Coming back to the page for the same video must send no second request within 300 ms.
        assertNull(standIn.server().takeRequest(300, TimeUnit.MILLISECONDS));
        click(R.id.player_control_next);
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        // After next the current video is IDS[1], so the page asks again, this time for its
        // related videos.
        assertTrue(standIn.server().takeRequest(5, TimeUnit.SECONDS).getPath().contains("relatedToVideoId=" + IDS[1]));

        RecyclerView.Adapter queue = info().getQueueList().getAdapter();
        // IDS[1] is already in the queue, so the add is refused with a toast and the count stays
        // at 3; a new id raises it to 4.
        send(PlayBackService.ADDQUEUE, new VideoBean(IDS[1], "Same video", "", "", "", "", "", 0));
        assertEquals(app.getString(R.string.had_been_added_play_queue), ShadowToast.getTextOfLatestToast());
        assertEquals(3, queue.getItemCount());
        send(PlayBackService.ADDQUEUE, new VideoBean("prvnx5UF700", "New video", "", "", "", "", "", 0));
        assertEquals(4, queue.getItemCount());
    }

    @Test
    public void fullScreenMovesThePlayerAndBackRestoresTheWindow() {
        play(0);
        TestSupport.playerBridge().onReady();
        TestSupport.idle();
        // wrapPlayer is the view that moves between the window and the full-screen activity.
        View player = PlayBackService.wrapPlayer;

        click(R.id.player_control_full_screen);
        assertTrue(PlayBackService.isFullScreen);
        // Full screen removes the floating window from the window manager.
        assertFalse(windows().contains(PlayBackService.windowPlayer));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FullScreenPlayerActivity.class.getName(), started.getComponent().getClassName());
        FullScreenPlayerActivity activity = Robolectric.buildActivity(FullScreenPlayerActivity.class, started).create().get();
        // The same player view is moved into the activity's layout, not rebuilt, and playback goes
        // on with play().
        assertSame(player, ((LinearLayout) activity.findViewById(R.id.layout_fullscreen)).getChildAt(0));
        assertEquals("javascript:play()", TestSupport.playerScript());

        activity.onBackPressed();
        Intent back;
        // Other services may be started on the way, so the loop skips them until the
        // FULL_BACKPRESS intent. If none comes, a null intent ends it with a NullPointerException.
        do {
            back = shadowOf(app).getNextStartedService();
        } while (!PlayBackService.FULL_BACKPRESS.equals(back.getAction()));
        // The back action is handed to the running service directly.
        send(back.getAction(), null);
        assertFalse(PlayBackService.isFullScreen);
        assertTrue(windows().contains(PlayBackService.windowPlayer));
        LinearLayout wrap = PlayBackService.wrapWindowPlayer;
        // The window layout is rebuilt in order: action bar, the same player view, then the bottom
        // info.
        assertEquals(3, wrap.getChildCount());
        assertEquals(R.id.view_player_action_bar, wrap.getChildAt(0).getId());
        assertSame(player, wrap.getChildAt(1));
        assertEquals(R.id.view_player_bottom_info, wrap.getChildAt(2).getId());
    }

    @Test
    public void closeFromTheNotificationInFullScreenEndsTheServiceAndTheActivity() {
        play(0);
        TestSupport.playerBridge().onReady();
        TestSupport.idle();
        click(R.id.player_control_full_screen);
        FullScreenPlayerActivity activity = Robolectric.buildActivity(FullScreenPlayerActivity.class,
                shadowOf(app).getNextStartedActivity()).create().get();

        // A close sent while in full screen must stop the service, and once the service is
        // destroyed the activity is finishing as well.
        send(PlayBackService.ACTION_CLOSE, null);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertTrue(activity.isFinishing());
    }
}
