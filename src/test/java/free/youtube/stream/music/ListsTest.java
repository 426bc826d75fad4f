/*
 * Drives MainActivity under Robolectric against a server that TestSupport.startStandIn starts
 * fresh for each test. The search, genre-playlist and channel screens should each show a first
 * page of 25 rows, ask exactly once for the next page when scrolled to the end, and send an
 * ACTION_PLAY intent with the whole list when a row is tapped. Other tests install interceptors
 * that fail, hold or replace page requests, to check retries, dropped late pages and answers that
 * arrive after the screen has gone. VideoAdapter and the over-scroll decorator are tested on bare
 * views. Answers come back on OkHttp threads, so every wait goes through until, which pumps the
 * main looper.
 */
package free.youtube.stream.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.google.gson.Gson;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.zhy.http.okhttp.OkHttpUtils;

import free.youtube.lib.widget.IOverScrollDecor;
import free.youtube.lib.widget.IOverScrollStateListener;
import free.youtube.lib.widget.OverScrollDecoratorHelper;
import free.youtube.stream.music.data.Channel;
import free.youtube.stream.music.data.DataHelper;
import free.youtube.stream.music.data.video.VideoBean;
import free.youtube.stream.music.streamservice.PlayBackService;
import free.youtube.stream.music.ui.adapter.VideoAdapter;
import free.youtube.stream.music.ui.adapter.holder.VideoHolder;
import free.youtube.stream.music.ui.fragment.ChannelFragment;
import free.youtube.stream.music.ui.fragment.GenreFragment;
import free.youtube.stream.music.ui.fragment.PlayListFragment;
import free.youtube.stream.music.ui.tab.TabSearch;
import free.youtube.stream.music.util.Developer;
import free.youtube.support.v1.fragment.SupportFragment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPopupMenu;
import standin.youtube.YouTubeStandIn;

/** Lists: search, a genre's playlist, a channel's videos, VideoAdapter's rules, the over-scroll. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Shut down in tearDown. Every request made by the activity in a test goes to this server,
     * whose request count pageThroughAndPlay reads.
     */
    private YouTubeStandIn standIn;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built, because setup() already runs the activity's
        // creation and any request it makes there.
        standIn = TestSupport.startStandIn();
        TestSupport.registerScheduleService();
        // setup() takes the activity through create, start, resume and visible, so its first
        // screen exists when the test body begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        standIn.shutdown();
    }

    @Test
    public void searchSuggestsListsPagesAndPlays() throws Exception {
        // start commits the fragment transaction on the looper, so the search screen's views are
        // reached through view(), which waits for them.
        activity.start(TabSearch.newInstance());
        MaterialSearchView box = view(R.id.search_view);
        // The search box opens by itself once the search screen is shown; the test only waits for
        // that.
        until(box::isSearchOpen);
        assertEquals(View.VISIBLE, box.getVisibility());
        EditText text = find(box, EditText.class);
        ListView suggestions = find(box, ListView.class);

        text.setText("endless");
        // Suggestions are fetched from the server after the text changes, so the test waits until
        // the list is visible and non-empty.
        until(() -> suggestions.isShown() && suggestions.getAdapter().getCount() > 0);
        String first = (String) suggestions.getAdapter().getItem(0);
        assertTrue(first, first.toLowerCase().contains("endless"));
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.stoolbar);
        // a tapped suggestion is searched for, and the box closes
        suggestions.performItemClick(suggestions, 0, 0);
        // The title and the closed box are checked right after the click, so both change
        // synchronously; only the results list is waited for.
        assertEquals("Kết quả cho: " + first, toolbar.getTitle().toString());
        assertFalse(box.isSearchOpen());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.lv_search_list);
        until(() -> list.getAdapter().getItemCount() > 0);

        // the toolbar's search item opens the box again; a typed query is submitted
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        assertTrue(box.isSearchOpen());
        text.setText("love");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Kết quả cho: love", toolbar.getTitle().toString());
        // The query "love" yields 30 results: the first page of 25 and a second page of 5. The
        // play intent names the query as its VIDEO_PLAYLIST.
        Intent play = pageThroughAndPlay(list, 30);
        assertEquals("love", play.getStringExtra("VIDEO_PLAYLIST"));
    }

    @Test
    public void aSecondSearchOfTheSameLengthPlaysItsTappedResult() throws Exception {
        activity.start(TabSearch.newInstance());
        EditText text = find(view(R.id.search_view), EditText.class);
        RecyclerView list = view(R.id.lv_search_list);
        ServiceController<PlayBackService> player = null;
        Intent play = null;
        // Both searches return 25 first-page results, so the item count alone cannot show that the
        // second list has replaced the first.
        for (String query : new String[]{"love", "golden"}) {
            // Holds row 11's title from the previous search's played list, or "" on the first
            // pass, so the wait below can tell the new rows from the old.
            String before = play == null ? "" : play.<VideoBean>getParcelableArrayListExtra("VIDEO_LIST").get(11).getVideoTitle();
            text.setText(query);
            text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            until(() -> list.getAdapter().getItemCount() == 25);
            list.scrollToPosition(11);
            // Row 11 must be bound and show a title other than before; on the first pass, any
            // non-empty title satisfies this.
            until(() -> list.findViewHolderForAdapterPosition(11) != null
                    && !before.contentEquals(((VideoHolder) list.findViewHolderForAdapterPosition(11)).getTitle().getText()));
            while (shadowOf(app).getNextStartedService() != null) ;
            list.findViewHolderForAdapterPosition(11).itemView.performClick();
            play = shadowOf(app).getNextStartedService();
            // The first tap starts PlayBackService through TestSupport.startPlayer. The second
            // delivers its intent to the running service as start id 2, then idles 100 ms so the
            // player can act on it.
            if (player == null) {
                player = TestSupport.startPlayer(play);
            } else {
                player.get().onStartCommand(play, 0, 2);
                idleFor(100);
            }
        }
        VideoBean tapped = play.<VideoBean>getParcelableArrayListExtra("VIDEO_LIST").get(11);
        // The player's last script loads the row tapped in the second search at time 0.0, which
        // shows the new list replaced the old one inside the player.
        assertEquals("javascript:loadVideo('" + tapped.getVideoId() + "', 0.0)", TestSupport.playerScript());
        player.destroy();
    }

    @Test
    public void genrePlaylistListsPagesAndPlays() throws Exception {
        activity.start(GenreFragment.newInstance());
        RecyclerView genres = view(R.id.rv_channel_playlist);
        // Row 1 of the genre list must be bound before it can be clicked.
        until(() -> genres.findViewHolderForAdapterPosition(1) != null);
        genres.findViewHolderForAdapterPosition(1).itemView.performClick(); // Ballad
        // This playlist has 27 videos: 25 rows plus a second page of 2.
        Intent play = pageThroughAndPlay(view(R.id.rv_playlist_video), 27);
        assertEquals("PLeU2xWluK72R_wZP0drDnLOvdqBv89tEV", play.getStringExtra("VIDEO_PLAYLIST"));

        // recreated by the system, as on a rotation, the screen still has its genre and playlist
        controller.recreate();
        // recreate() destroys the activity and builds a new instance, so the field is replaced and
        // later view() calls search the new one.
        activity = controller.get();
        RecyclerView again = view(R.id.rv_playlist_video);
        // After recreation, the restored playlist screen loads its first 25 rows again and keeps
        // the genre's name as its title.
        until(() -> again.getAdapter().getItemCount() == 25);
        assertEquals("Ballad", ((Toolbar) activity.findViewById(R.id.playlist_toolbar)).getTitle().toString());
    }

    @Test
    public void channelVideosListPagesAndPlays() throws Exception {
        // The channels come from the channels.json asset, parsed with Gson; entry 0 is opened.
        Channel channels = new Gson().fromJson(Developer.getAssets(app.getResources(), "channels.json"), Channel.class);
        activity.start(ChannelFragment.newInstance(channels.getChannels().get(0))); // Golden Ballads
        Intent play = pageThroughAndPlay(view(R.id.rv_channel_video), 27);
        assertEquals("UC1R6aywQcvUtIWreBIRmDDZ", play.getStringExtra("VIDEO_PLAYLIST"));
    }

    @Test
    public void offlineListsAskAgainAfterAPauseUntilLeft() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Every request fails with an IOException and is counted, including the first page of each
        // screen.
        TestSupport.intercept(standIn, chain -> {
            asked.incrementAndGet();
            throw new IOException("offline");
        });
        Channel channels = new Gson().fromJson(Developer.getAssets(app.getResources(), "channels.json"), Channel.class);
        for (SupportFragment screen : new SupportFragment[]{ChannelFragment.newInstance(channels.getChannels().get(0)),
                PlayListFragment.newInstance("PLeU2xWluK72R_wZP0drDnLOvdqBv89tEV")}) {
            // The count restarts for each of the two screens, which are checked in the same way.
            asked.set(0);
            activity.start(screen);
            // The first request and its failure are run through before counting.
            TestSupport.idle();
            TestSupport.settle();
            assertEquals(1, asked.get());
            // After 3 s of looper time with no answer, the screen asks once more.
            idleFor(3000);
            TestSupport.settle();
            assertEquals(2, asked.get());
            // Once the screen is popped, a further 3 s brings no request, so the retry stops when
            // the screen is left.
            activity.onBackPressed();
            idleFor(3000);
            TestSupport.settle();
            assertEquals(2, asked.get());
        }
    }

    @Test
    public void aFailedOrUnreadablePageIsAskedForAfterAPauseAndALateLastPageIsTakenQuietly() throws Exception {
        AtomicInteger pages = new AtomicInteger();
        // One-element arrays serve as mutable cells that the interceptor lambda reads on OkHttp
        // threads while the test changes them between stages.
        String[] body = {null};
        Semaphore release = new Semaphore(0);
        boolean[] hold = {false};
        TestSupport.intercept(standIn, chain -> {
            // First pages carry no pageToken and pass through to the server. Only next-page
            // requests are counted, can be held on the semaphore, and fail while body is null.
            if (chain.request().url().queryParameter("pageToken") == null) return chain.proceed(chain.request());
            pages.incrementAndGet();
            if (hold[0]) release.acquireUninterruptibly();
            if (body[0] == null) throw new IOException("offline");
            return TestSupport.answer(chain, body[0]);
        });
        Channel channels = new Gson().fromJson(Developer.getAssets(app.getResources(), "channels.json"), Channel.class);
        SupportFragment[] screens = {ChannelFragment.newInstance(channels.getChannels().get(0)),
                PlayListFragment.newInstance("PLeU2xWluK72R_wZP0drDnLOvdqBv89tEV")};
        int[] lists = {R.id.rv_channel_video, R.id.rv_playlist_video};
        for (int i = 0; i < screens.length; i++) {
            pages.set(0);
            body[0] = null;
            hold[0] = false;
            activity.start(screens[i]);
            RecyclerView list = view(lists[i]);
            until(() -> list.getAdapter().getItemCount() == 25);
            // Scrolling to row 24, the last of the first page, makes the screen ask for the next
            // page.
            list.scrollToPosition(24);
            // offline, then an unreadable page: the rows stay, and the end asks again only after a pause
            until(() -> pages.get() == 1);
            TestSupport.settle();
            assertEquals(1, pages.get());
            // From here the page request gets an unparsable body. That second ask arrives only
            // after the 3 s pause, and the 25 rows are left as they were.
            body[0] = "not json";
            idleFor(3000);
            until(() -> pages.get() == 2);
            TestSupport.settle();
            assertEquals(2, pages.get());
            assertEquals(25, list.getAdapter().getItemCount());
            // the last, empty page comes after the user has left
            body[0] = "{\"items\": []}";
            // The empty last page is held on the semaphore. The test presses back and waits until
            // the fragment is detached (getContext() is null) before releasing it, so the answer
            // reaches a screen that has gone. The test passes only if handling it throws nothing.
            hold[0] = true;
            idleFor(3000);
            until(() -> pages.get() == 3);
            activity.onBackPressed();
            SupportFragment left = screens[i];
            until(() -> left.getContext() == null);
            release.release();
            TestSupport.settle();
        }
    }

    @Test
    public void aNewSearchPagesAfreshAndTheOldSearchsLatePageIsDropped() throws Exception {
        AtomicInteger pages = new AtomicInteger();
        Semaphore release = new Semaphore(0);
        boolean[] hold = {false};
        // Only next-page requests are counted and may be held. The search "golden" gets an empty
        // page; all other page requests go to the server.
        TestSupport.intercept(standIn, chain -> {
            HttpUrl url = chain.request().url();
            if (url.queryParameter("pageToken") == null) return chain.proceed(chain.request());
            pages.incrementAndGet();
            if (hold[0]) release.acquireUninterruptibly();
            // here "golden" has an empty second page
            return "golden".equals(url.queryParameter("q")) ? TestSupport.answer(chain, "{\"items\": []}")
                    : chain.proceed(chain.request());
        });
        TabSearch search = TabSearch.newInstance();
        activity.start(search);
        EditText text = find(view(R.id.search_view), EditText.class);
        RecyclerView list = view(R.id.lv_search_list);
        text.setText("golden");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first search for "golden" shows 25 rows. Scrolling to the end asks for its empty
        // second page, which is settled before the next search.
        until(() -> list.getAdapter().getItemCount() == 25);
        list.scrollToPosition(24);
        until(() -> pages.get() == 1);
        TestSupport.settle();

        // a new search may load its next page again; that page is held
        hold[0] = true;
        text.setText("love");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleFor(3000);
        until(() -> pages.get() == 2);
        // a third search is answered before the second one's page, which is then dropped
        text.setText("golden");
        // The third search is made while love's page is held.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // One running call means golden's first page has been answered and only the held page
        // request remains in OkHttp's dispatcher.
        until(() -> calls.runningCallsCount() == 1);
        TestSupport.idle();
        // Love's page is released only after golden's rows are in. The row count staying at 25
        // shows that the late page was dropped and not appended.
        release.release();
        TestSupport.settle();
        assertEquals(25, list.getAdapter().getItemCount());

        // its last, empty page comes after the user has left
        idleFor(3000);
        until(() -> pages.get() == 3);
        activity.onBackPressed();
        until(() -> search.getContext() == null);
        release.release();
        TestSupport.settle();
    }

    /** 25 rows; the end adds the next page once; then nothing more is asked; a tap plays the list. */
    private Intent pageThroughAndPlay(RecyclerView list, int total) throws Exception {
        // The request count is taken before scrolling, so the next asserts see exactly one page
        // request.
        until(() -> list.getAdapter().getItemCount() == 25);
        int requests = standIn.server().getRequestCount();
        list.scrollToPosition(24);
        until(() -> list.getAdapter().getItemCount() == total);
        assertEquals(requests + 1, standIn.server().getRequestCount());
        // Scrolling to the new last row brings no further request within 500 ms, and the row count
        // stays at the total.
        list.scrollToPosition(total - 1);
        idleFor(500);
        assertEquals(requests + 1, standIn.server().getRequestCount());
        assertEquals(total, list.getAdapter().getItemCount());

        while (shadowOf(app).getNextStartedService() != null) ;
        // Tapping the last row plays the whole list from that position.
        list.findViewHolderForAdapterPosition(total - 1).itemView.performClick();
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(PlayBackService.ACTION_PLAY, play.getAction());
        assertEquals(total - 1, play.getIntExtra("VIDEO_POS", -1));
        assertEquals(total, play.getParcelableArrayListExtra("VIDEO_LIST").size());
        return play;
    }

    @Test
    public void videoAdapterAsksOnceForMoreAndItsMenuQueuesOrKeeps() throws Exception {
        // A plain Activity hosts the RecyclerView, so the adapter is tested without any app
        // screen.
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(plain);
        rv.setLayoutManager(new LinearLayoutManager(plain));
        plain.setContentView(rv);
        VideoBean video = new VideoBean("Szzzu2kG3uL", "Endless Love", "", null, "Golden Ballads", "00:00", "", 0);
        ArrayList<Object> items = new ArrayList<>(Arrays.asList(video, new VideoBean("b"), new VideoBean("c")));
        VideoAdapter adapter = new VideoAdapter(plain);
        adapter.setList(items);
        int[] asked = {0};
        // The listener only counts calls, so each assert below shows whether binding the last row
        // asked for more.
        adapter.setLoadMoreListener(() -> asked[0]++);
        rv.setAdapter(adapter);
        // The first layout binds the last row (position 2) and asks once.
        idleFor(100);
        assertEquals(1, asked[0]);
        // Rebinding the same last row does not ask again.
        adapter.notifyItemChanged(2);
        idleFor(100);
        assertEquals(1, asked[0]);
        // After a row is appended and notifyDataChanged is called, binding the new last row asks a
        // second time. That row is not bound as a VideoHolder.
        items.add(new VideoBean("load"));
        adapter.notifyDataChanged();
        idleFor(100);
        assertEquals(2, asked[0]);
        assertFalse(rv.findViewHolderForAdapterPosition(3) instanceof VideoHolder);
        // With setMoreDataAvailable(false), a further refresh asks nothing.
        adapter.setMoreDataAvailable(false);
        adapter.notifyDataChanged();
        idleFor(100);
        assertEquals(2, asked[0]);

        VideoHolder row = (VideoHolder) rv.findViewHolderForAdapterPosition(0);
        assertEquals("Endless Love", row.getTitle().getText().toString());
        // The favourite item stores the video in the db.sqlite database, where DataHelper reads it
        // back.
        menuPick(row, R.id.add_to_favorite);
        DataHelper favourites = new DataHelper(app, "db.sqlite");
        assertTrue(favourites.getAllFavorite().contains(video));
        favourites.close();
        while (shadowOf(app).getNextStartedService() != null) ;
        // While ActivityManager lists no running PlayBackService, the queue item starts nothing.
        menuPick(row, R.id.add_to_play_queue);
        assertNull(shadowOf(app).getNextStartedService()); // the player is not running
        // The shadow ActivityManager now reports PlayBackService as running, so the same item
        // sends ADDQUEUE with the video as VIDEO_DATA.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, PlayBackService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
        menuPick(row, R.id.add_to_play_queue);
        Intent queue = shadowOf(app).getNextStartedService();
        assertEquals(PlayBackService.ADDQUEUE, queue.getAction());
        assertEquals(video, queue.getParcelableExtra("VIDEO_DATA"));
    }

    /**
     * Opens the row's popup with its more-option button, then calls the popup's listener through
     * the shadow with the chosen item, since Robolectric draws no menu to tap.
     */
    private static void menuPick(VideoHolder row, int item) {
        row.getMoreOption().performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void listDraggedPastItsTopBouncesBack() {
        RecyclerView rv = new RecyclerView(app);
        rv.setLayoutManager(new LinearLayoutManager(app));
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(rv, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        List<String> states = new ArrayList<>();
        decor.setOverScrollStateListener((IOverScrollStateListener) (d, from, to) -> states.add(from + ">" + to));
        // The finger goes down at y 100 and moves to 160 and then 250. The first move starts the
        // over-scroll and records the state change 0>1.
        touch(rv, MotionEvent.ACTION_DOWN, 100);
        touch(rv, MotionEvent.ACTION_MOVE, 160);
        touch(rv, MotionEvent.ACTION_MOVE, 250);
        assertEquals(50f, rv.getTranslationY(), 0.01f); // 150 px dragged, a third followed
        // On release, the list animates back to 0 within 1 s of looper time, and the listener sees
        // 1>3 and then 3>0.
        touch(rv, MotionEvent.ACTION_UP, 250);
        idleFor(1000);
        assertEquals(0f, rv.getTranslationY(), 0.01f);
        assertEquals(Arrays.asList("0>1", "1>3", "3>0"), states);
    }

    /**
     * The event is made with x fixed at 50 and no meta state, and it is recycled once dispatched.
     */
    private static void touch(View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(1, 1, action, 50, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) throws Exception {
        until(() -> activity.findViewById(id) != null);
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) return (T) child;
            if (child instanceof ViewGroup && find((ViewGroup) child, type) != null) return find((ViewGroup) child, type);
        }
        return null;
    }

    /**
     * Advances Robolectric's main-looper clock by ms and runs every task that falls due. The 3000
     * ms waits in these tests outlast the retry pause.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper (and its clock) until the condition holds; answers come from OkHttp's threads. */
    private static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached in 10 s");
            idleFor(50);
            Thread.sleep(10);
        }
    }
}
