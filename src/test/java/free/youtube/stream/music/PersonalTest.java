/*
 * Robolectric tests of MainActivity's Personal tab: the favourites header, playlists stored
 * through DataHelper, playlist sync through the account chooser and PickPlaylistDialog, and paging
 * in UserPlayListFragment. Each test opens its own DataHelper on db.sqlite, and the tab shows rows
 * written through it. personalRows presses the third bottom-bar item and returns the tab's
 * RecyclerView. find walks the fragment tree, including child managers, to reach nested fragments.
 * Sync tests press the sync button, answer the started chooser with receiveResult, and wait for
 * the dialog that lists the account's playlists from the server.
 */
package free.youtube.stream.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import free.youtube.stream.music.data.DataHelper;
import free.youtube.stream.music.data.playlist.PlayList;
import free.youtube.stream.music.data.video.VideoBean;
import free.youtube.stream.music.streamservice.PlayBackService;
import free.youtube.stream.music.ui.fragment.FavoriteFragment;
import free.youtube.stream.music.ui.fragment.PersonalFragment;
import free.youtube.stream.music.ui.fragment.PlayListSynFragment;
import free.youtube.stream.music.ui.fragment.UserPlayListFragment;
import free.youtube.stream.music.ui.widget.PickPlaylistDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.youtube.YouTubeStandIn;

/** The Personal tab: favourites, the stored playlists, and the playlist sync. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class PersonalTest {
    private YouTubeStandIn standIn;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * A second handle on db.sqlite used to seed rows; tearDown closes it before the activity is
     * destroyed and the server shut down.
     */
    private DataHelper db;

    @Before
    public void setUp() throws Exception {
        standIn = TestSupport.startStandIn();
        TestSupport.registerScheduleService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        db = new DataHelper(activity, "db.sqlite");
    }

    @After
    public void tearDown() {
        db.close();
        controller.destroy();
        standIn.shutdown();
    }

    @Test
    public void tabShowsFavouritesHeaderAndStoredPlaylists() {
        // The last argument, 12, is the count that the row renders as "12 videos".
        db.addYoutubePlaylist(new PlayList("PLx", "Workout Mix", "Songs to run to", null, 12));
        RecyclerView rows = personalRows();
        // Row 0 holds the favourites header and the sync button; stored playlists start at row 1.
        assertTrue(rows.getChildAt(0).findViewById(R.id.ll_favorite_header).isShown());
        assertEquals("Workout Mix", text(rows.getChildAt(1), R.id.view_row_playlist_title));
        assertEquals("12 videos", text(rows.getChildAt(1), R.id.view_row_playlist_number_of_track));
    }

    @Test
    public void favouriteIsListedAndPlaysOnTap() {
        // v1 is added before v2, so the favourites list shows v2 in its second row.
        db.addToFavorite(new VideoBean("v1", "First", "", "https://i.ytimg.com/vi/v1/hqdefault.jpg", "Chan", "PT3M", "2015", 0));
        db.addToFavorite(new VideoBean("v2", "Second", "", "https://i.ytimg.com/vi/v2/hqdefault.jpg", "Chan", "PT3M", "2015", 0));
        personalRows().getChildAt(0).findViewById(R.id.ll_favorite_header).performClick();
        TestSupport.idle();
        RecyclerView list = find(FavoriteFragment.class).getView().findViewById(R.id.rv_favorite_video);
        assertEquals("Second", text(list.getChildAt(1), R.id.tv_video_horizon_title));
        // Tapping row 1 queues the whole favourites list and plays from position 1, so queue index
        // 1 is v2.
        list.getChildAt(1).performClick();
        List<Intent> started = shadowOf(activity.getApplication()).getAllStartedServices();
        // Other services may have been started before the tap, so the last recorded one is taken.
        Intent play = started.get(started.size() - 1);
        assertEquals(PlayBackService.ACTION_PLAY, play.getAction());
        assertEquals(1, play.getIntExtra("VIDEO_POS", -1));
        ArrayList<VideoBean> queue = play.getParcelableArrayListExtra("VIDEO_LIST");
        assertEquals("v2", queue.get(1).getVideoId());
    }

    @Test
    public void syncPicksAndUnpicksTheAccountsPlaylists() throws Exception {
        // The server's data gives this account three playlists, which fill the sync list.
        PickPlaylistDialog dialog = syncAs("alice@gmail.com");
        RecyclerView found = find(PlayListSynFragment.class).getView().findViewById(R.id.rv_syn_playlist);
        assertEquals(3, found.getAdapter().getItemCount());
        RecyclerView picks = dialog.findViewById(R.id.rv_dialog_menu);
        // Picking the first two rows and then closing and going back stores those two playlists
        // and returns to the tab.
        picks.getChildAt(0).performClick();
        picks.getChildAt(1).performClick();
        dialog.findViewById(R.id.close_dialog_builder).performClick();
        activity.onBackPressed();
        TestSupport.idle();
        RecyclerView rows = personalRows();
        // Three rows: the header plus the two picked playlists.
        assertEquals(3, rows.getChildCount());
        assertEquals("Alice's Favourites", text(rows.getChildAt(1), R.id.view_row_playlist_title));
        assertEquals("Workout Mix", text(rows.getChildAt(2), R.id.view_row_playlist_title));

        dialog = syncAs("alice@gmail.com");
        picks = dialog.findViewById(R.id.rv_dialog_menu);
        // On a second sync, playlists already stored show a visible check: row 1 was picked and
        // row 2 was not.
        assertEquals(View.VISIBLE, picks.getChildAt(1).findViewById(R.id.dialog_sync_playlist_check).getVisibility());
        assertEquals(View.GONE, picks.getChildAt(2).findViewById(R.id.dialog_sync_playlist_check).getVisibility());
        // Tapping a picked row unpicks it, and closing then removes that playlist from the tab.
        picks.getChildAt(0).performClick();
        dialog.findViewById(R.id.close_dialog_builder).performClick();
        activity.onBackPressed();
        TestSupport.idle();
        rows = personalRows();
        // Two rows: the header plus the one playlist still picked.
        assertEquals(2, rows.getChildCount());
        assertEquals("Workout Mix", text(rows.getChildAt(1), R.id.view_row_playlist_title));
    }

    @Test
    public void storedPlaylistListsTenVideosAPage() throws Exception {
        // The count is 27, and videos are listed ten to a page: 10 at first, 20 after scrolling to
        // the end of the first page.
        db.addYoutubePlaylist(new PlayList("PLeU2xWluK72R_wZP0drDnLOvdqBv89tEV", "Ballad", "", null, 27));
        personalRows().getChildAt(1).performClick();
        TestSupport.idle();
        final RecyclerView videos = find(UserPlayListFragment.class).getView().findViewById(R.id.rv_playlist_video);
        TestSupport.idleUntil(() -> videos.getAdapter().getItemCount() >= 10);
        assertEquals(10, videos.getAdapter().getItemCount());
        // Position 9 is the last loaded row; reaching it makes the list ask for the next page.
        videos.scrollToPosition(9);
        TestSupport.idleUntil(() -> videos.getAdapter().getItemCount() >= 20);
        assertEquals(20, videos.getAdapter().getItemCount());

        // recreated by the system, as on a rotation, the screen still has its playlist
        controller.recreate();
        // recreate yields a new activity instance, so the field is refreshed before find reads its
        // fragments.
        activity = controller.get();
        TestSupport.idle();
        View again = find(UserPlayListFragment.class).getView();
        // The rebuilt fragment must keep the playlist's title without the row being tapped again,
        // and it reloads its first page.
        assertEquals("Ballad", ((Toolbar) again.findViewById(R.id.playlist_toolbar)).getTitle().toString());
        RecyclerView reloaded = again.findViewById(R.id.rv_playlist_video);
        TestSupport.idleUntil(() -> reloaded.getAdapter().getItemCount() >= 10);
    }

    @Test
    public void aStoredPlaylistThatCannotBeLoadedSaysSo() throws Exception {
        db.addYoutubePlaylist(new PlayList("PLeU2xWluK72R_wZP0drDnLOvdqBv89tEV", "Ballad", "", null, 27));
        // With the server down before the tap, loading the playlist fails and must end in a
        // "Network Error" toast.
        standIn.shutdown();
        personalRows().getChildAt(1).performClick();
        TestSupport.idleUntil(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePickDialogIsMadeForTheScreenThatAsksAndShowsTheListItHasNow() {
        ActivityController<AppCompatActivity> gone = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // The first dialog is made for an activity that is then destroyed; the next create must
        // still wrap the new screen, as the check below shows.
        PickPlaylistDialog.create(gone.get());
        gone.destroy();
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PickPlaylistDialog dialog = PickPlaylistDialog.create(screen);
        assertSame(screen, ((ContextWrapper) dialog.getContext()).getBaseContext());
        dialog.setPlayLists(new ArrayList<>(Arrays.asList(new PlayList("PLa", "Road Trip", "", null, 3))));
        dialog.setHelper(db);
        // Show, dismiss, then show with a new list: the rows must show the list set last, not the
        // one from the first show.
        dialog.show();
        dialog.dismiss();
        dialog.setPlayLists(new ArrayList<>(Arrays.asList(new PlayList("PLb", "Rainy Day", "", null, 4))));
        dialog.show();
        TestSupport.idle();
        RecyclerView rows = dialog.findViewById(R.id.rv_dialog_menu);
        assertEquals("Rainy Day", text(rows.getChildAt(0), R.id.dialog_sync_playlist_title));
    }

    @Test
    public void cancellingTheAccountPickerAsksForAnAccount() {
        ShadowActivity.IntentForResult picker = pressSync();
        // A cancelled chooser returns RESULT_CANCELED with no data intent, which must lead to the
        // account toast.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        TestSupport.idle();
        assertEquals("You must pick an account", ShadowToast.getTextOfLatestToast());
    }

    /** Sync, pick the account, and wait for the pick dialog over its playlists. */
    private PickPlaylistDialog syncAs(String account) throws Exception {
        ShadowActivity.IntentForResult picker = pressSync();
        // The account name goes back under KEY_ACCOUNT_NAME, as the platform chooser returns it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
        // Waits until the latest dialog is a PickPlaylistDialog and is showing, because the
        // playlists are fetched from the server first.
        TestSupport.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof PickPlaylistDialog && d.isShowing();
        });
        // One more idle lets the dialog's rows bind before the caller clicks them.
        TestSupport.idle();
        return (PickPlaylistDialog) ShadowDialog.getLatestDialog();
    }

    private ShadowActivity.IntentForResult pressSync() {
        personalRows().getChildAt(0).findViewById(R.id.btn_sync_playlist).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The started intent must target the same component as the platform's own chooser intent
        // for the com.google account type.
        assertEquals(AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                null, null, null, null).getComponent(), picker.intent.getComponent());
        return picker;
    }

    private RecyclerView personalRows() {
        ((ViewGroup) activity.findViewById(R.id.bottomBar)).getChildAt(2).performClick();
        TestSupport.idle();
        return find(PersonalFragment.class).getView().findViewById(R.id.rv_sync_list);
    }

    private <T extends Fragment> T find(Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    /**
     * Depth-first: each fragment is checked, then its child fragments, and the first instance
     * found is returned; null means none exists.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
