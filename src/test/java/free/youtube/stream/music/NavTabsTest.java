/*
 * Tests MainActivity's four bottom-bar tabs, back handling, the rate and More dialogs, the More
 * list, and the chart list with its row menu and playing, under Robolectric against the
 * TestSupport server. Tabs are fragments in the activity's manager, and each tab shows its screens
 * in its own child manager. shown, shownTab and screen find the visible fragment at each of these
 * levels. Each action is followed by TestSupport.idle so that fragment transactions and posted
 * work have run before the asserts.
 */
package free.youtube.stream.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import free.youtube.stream.music.base.AbsMainFragment;
import free.youtube.stream.music.data.DataHelper;
import free.youtube.stream.music.data.video.VideoBean;
import free.youtube.stream.music.streamservice.PlayBackService;
import free.youtube.stream.music.ui.fragment.ChartFragment;
import free.youtube.stream.music.ui.fragment.ExplorerFragment;
import free.youtube.stream.music.ui.fragment.GenreFragment;
import free.youtube.stream.music.ui.fragment.MoreOptionFragment;
import free.youtube.stream.music.ui.fragment.PersonalFragment;
import free.youtube.stream.music.ui.tab.TabExplorer;
import free.youtube.stream.music.ui.tab.TabHome;
import free.youtube.stream.music.ui.tab.TabSearch;
import free.youtube.support.v1.fragment.SupportFragment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import standin.youtube.YouTubeStandIn;

/** The bottom bar, the four tabs, back, the rate dialog, the More list and the chart. */
@RunWith(RobolectricTestRunner.class)
public class NavTabsTest {
    private YouTubeStandIn standIn;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        standIn = TestSupport.startStandIn();
        TestSupport.registerScheduleService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // One second of looper time lets the startup transactions and the chart's first load run
        // before any test looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() {
        // The activity is destroyed before the server is shut down.
        controller.destroy();
        standIn.shutdown();
    }

    /**
     * Clicks the bottom-bar child at position; in these tests 0 is the chart, 1 the explorer, 2
     * the personal tab and 3 the More tab.
     */
    private void tab(int position) {
        ((ViewGroup) activity.findViewById(R.id.bottomBar)).getChildAt(position).performClick();
        TestSupport.idle();
    }

    private void back() {
        activity.onBackPressed();
        TestSupport.idle();
    }

    /** The last added fragment of the manager that is not hidden. */
    private static Fragment shown(FragmentManager fm) {
        Fragment top = null;
        for (Fragment f : fm.getFragments()) {
            if (!f.isHidden()) top = f;
        }
        return top;
    }

    private Fragment shownTab() {
        return shown(activity.getSupportFragmentManager());
    }

    /**
     * The visible screen inside the visible tab; this fails with NullPointerException if no tab is
     * shown.
     */
    private Fragment screen() {
        return shown(shownTab().getChildFragmentManager());
    }

    /**
     * Switches to the explorer tab, whose genres button pushes GenreFragment into the tab's child
     * manager.
     */
    private void openGenres() {
        tab(1);
        screen().getView().findViewById(R.id.explorer_genres).performClick();
        TestSupport.idle();
    }

    @Test
    public void eachTabShowsItsScreenAndHidesThePrevious() {
        // Indexed by tab position, so screens[i] is the first screen of tab i.
        Class<?>[] screens = {ChartFragment.class, ExplorerFragment.class, PersonalFragment.class,
                MoreOptionFragment.class};
        assertEquals(ChartFragment.class, screen().getClass());
        Fragment previous = shownTab();
        // Visits tabs 1, 2 and 3 and returns to 0. Each time, the previous tab is hidden both as a
        // fragment and as a view.
        for (int i : new int[]{1, 2, 3, 0}) {
            tab(i);
            assertTrue(previous.isHidden());
            assertFalse(previous.getView().isShown());
            assertTrue(shownTab().getView().isShown());
            assertEquals(screens[i], screen().getClass());
            previous = shownTab();
        }
    }

    @Test
    public void aMainScreenLaunchedAgainStartsItsOwnTabs() {
        tab(1);
        Fragment explorer = shownTab();
        // finished, as by back; a phone destroys it only after the new one has started
        activity.finish();
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) again.get().findViewById(R.id.bottomBar)).getChildAt(1).performClick();
        TestSupport.idle();
        // The new activity's explorer tab is a fresh instance and is shown, not the one left in
        // the finished activity.
        Fragment tab = again.get().findFragment(TabExplorer.class);
        assertNotSame(explorer, tab);
        assertTrue(tab.getView().isShown());
        again.destroy();
    }

    @Test
    public void backFromTheGenreListReturnsToExplorer() {
        tab(1);
        // The explorer screen is held so that back can be shown to reveal this same instance.
        Fragment explorer = screen();
        openGenres();
        assertEquals(GenreFragment.class, screen().getClass());
        assertTrue(explorer.isHidden());
        back();
        assertSame(explorer, screen());
        assertTrue(explorer.getView().isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aTabKeepsItsPushedScreen() {
        openGenres();
        // The genre list pushed in the explorer tab is still that tab's screen after a visit to
        // tab 0.
        Fragment genres = screen();
        tab(0);
        assertEquals(ChartFragment.class, screen().getClass());
        tab(1);
        assertSame(genres, screen());
        assertTrue(genres.getView().isShown());
    }

    @Test
    public void singleTaskBringsBackTheInstanceAlreadyThere() {
        // The tab shown at start is TabHome. Starting TabHome with SINGLETASK from tab 1 returns
        // that instance to view and leaves the activity's back stack empty.
        Fragment home = shownTab();
        tab(1);
        activity.start(TabHome.newInstance(), SupportFragment.SINGLETASK);
        TestSupport.idle();
        assertSame(home, activity.findFragment(TabHome.class));
        assertSame(home, shownTab());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void backAtAFirstScreenAsksForARatingUntilYes() {
        // The first back at a tab's first screen shows an AlertDialog instead of finishing, and
        // the positive button closes it without finishing.
        back();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // After yes, the next back finishes the activity and shows no new dialog.
        back();
        assertTrue(activity.isFinishing());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theMoreAppsDialogRemembersItsButtonBeforeAnyBack() {
        ((AbsMainFragment) screen()).showMoreDialog(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(activity.getSharedPreferences("SETTING_PRES", 0).getBoolean("isShowMore", false));
    }

    @Test
    public void backOnTheMoreTabPopsItsSearchThenFinishes() {
        tab(3);
        Fragment more = screen();
        ((Toolbar) shownTab().getView().findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.action_search, 0);
        TestSupport.idle();
        assertEquals(TabSearch.class, screen().getClass());
        // The first back pops the search and leaves the More screen visible; the second finishes
        // the activity.
        back();
        assertSame(more, screen());
        assertTrue(more.isVisible());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreTabListsThePopupPlayerSize() {
        tab(3);
        View settings = activity.findViewById(R.id.sv_more_option);
        assertTrue(hasText(settings, activity.getString(R.string.setting_poup_player_size)));
    }

    /**
     * Depth-first search for a TextView that is shown and holds exactly text.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return view.isShown() && text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void chartShowsRanksInRainbowColours() {
        RecyclerView chart = activity.findViewById(R.id.rv_chart);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = chart.getAdapter();
        int[] rainbow = activity.getResources().getIntArray(R.array.rainbow);
        // Binds the first 10 positions into fresh holders through the adapter, with no layout.
        // Rank i + 1 is zero-padded to two digits ("01" to "10") and coloured rainbow[i].
        for (int i = 0; i < 10; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(chart, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView rank = holder.itemView.findViewById(R.id.chart_position);
            assertEquals(String.format("%02d", i + 1), rank.getText().toString());
            assertEquals(rainbow[i], rank.getCurrentTextColor());
        }
    }

    /**
     * Works only for rows that are laid out; any other position fails with NullPointerException.
     */
    private View chartRow(int position) {
        RecyclerView chart = activity.findViewById(R.id.rv_chart);
        return chart.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The ACTION_PLAY, once it is sent; checks it plays the chart. */
    private static Intent playedChart(int position) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        TestSupport.idleUntil(() -> {
            while ((started[0] = app.getNextStartedService()) != null) {
                if (PlayBackService.ACTION_PLAY.equals(started[0].getAction())) return true;
            }
            return false;
        });
        Intent play = started[0];
        assertEquals("chart_list", play.getStringExtra("VIDEO_PLAYLIST"));
        assertEquals(position, play.getIntExtra("VIDEO_POS", -1));
        return play;
    }

    @Test
    public void aChartTapFindsTheVideoByTitleAndPlaysTheChartThenNextPlaysTheNextEntry() throws Exception {
        // Tapping row 0 plays the 10-entry chart from position 0, with entry 0 resolved to its
        // video id by a search on the title.
        chartRow(0).performClick();
        Intent play = playedChart(0);
        ArrayList<VideoBean> chart = play.getParcelableArrayListExtra("VIDEO_LIST");
        assertEquals(10, chart.size());
        assertEquals("Szzzu2kG3uL", chart.get(0).getVideoId());
        ServiceController<PlayBackService> player = TestSupport.startPlayer(play);
        // Next loads entry 1 (LJ_as8gBgrN, the id also checked for row 1 below) at time 0.0.
        PlayBackService.playerControl.findViewById(R.id.player_control_next).performClick();
        assertEquals("javascript:loadVideo('LJ_as8gBgrN', 0.0)", TestSupport.playerScript());
        player.destroy();
    }

    private void rowMenu(int position, int item) {
        chartRow(position).findViewById(R.id.chart_option).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void addToPlayQueuePlaysTheVideoFoundByTitle() throws Exception {
        // The shadow ActivityManager reports PlayBackService as running, which the queue item
        // needs before it sends anything.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(activity, PlayBackService.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        // Queueing row 1 sends ACTION_PLAY of the chart at position 1, with that row's video found
        // by title.
        rowMenu(1, R.id.add_to_play_queue);
        ArrayList<VideoBean> chart = playedChart(1).getParcelableArrayListExtra("VIDEO_LIST");
        assertEquals("LJ_as8gBgrN", chart.get(1).getVideoId());

        // a title that finds nothing, then a failed search: no row, queue or favourite changes
        for (String body : new String[]{"{\"items\": []}", null}) {
            TestSupport.intercept(standIn, chain -> {
                if (body == null) throw new IOException("offline");
                return TestSupport.answer(chain, body);
            });
            rowMenu(2, R.id.add_to_play_queue);
            rowMenu(2, R.id.add_to_favorite);
            TestSupport.settle();
        }
        // Neither failure started a service or stored a favourite, and a rebound row 2 still shows
        // rank "03".
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
        DataHelper db = new DataHelper(activity, "db.sqlite");
        assertTrue(db.getAllFavorite().isEmpty());
        db.close();
        RecyclerView rows = activity.findViewById(R.id.rv_chart);
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, 2);
        assertEquals("03", ((TextView) row.itemView.findViewById(R.id.chart_position)).getText().toString());
    }
}
