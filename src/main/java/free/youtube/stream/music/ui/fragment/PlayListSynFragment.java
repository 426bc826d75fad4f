/*
 * Fetches the signed-in account's playlists from the YouTube Data API page by page, appending each
 * page to one list shown in a RecyclerView. Each page's callback requests the next page, so pages
 * arrive strictly in order. After the last page, a pick dialog opens over every loaded playlist;
 * its checked state comes from the playlists stored in the local database. When the dialog is
 * closed, cancelled or dismissed with the view, the host is told through RefreshData. The adapter
 * field doubles as the "view still exists" flag that the network callbacks check.
 */
package free.youtube.stream.music.ui.fragment;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import free.youtube.lib.widget.OverScrollDecoratorHelper;
import free.youtube.stream.music.R;
import free.youtube.stream.music.base.AbsSwipeBackFragment;
import free.youtube.stream.music.data.DataHelper;
import free.youtube.stream.music.data.playlist.PlayList;
import free.youtube.stream.music.data.playlist.PlaylistItem;
import free.youtube.stream.music.data.playlist.PlaylistSnippet;
import free.youtube.stream.music.task.LoadJson;
import free.youtube.stream.music.ui.adapter.PlayListAdapter;
import free.youtube.stream.music.ui.widget.PickPlaylistDialog;
import free.youtube.stream.music.util.Developer;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * The signed-in account's YouTube playlists (playlists?mine=true with the account's token). Once
 * all are loaded, PickPlaylistDialog lets the user pick the ones to keep, the kept ones checked;
 * the dialog stores or removes each as it is tapped, and refreshData is called when it closes.
 */
public class PlayListSynFragment extends AbsSwipeBackFragment {
    /**
     * Argument key for the access token appended to each request.
     */
    private static final String ARG_TOKEN = "token";
    /**
     * Results per request; 120 playlists, for example, take three requests returning 50, 50 and
     * 20.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * Implemented by the host so it can reload its stored playlists once the pick dialog goes
     * away.
     */
    public interface RefreshData {
        void refreshData();
    }

    /** A playlists list response of the YouTube Data API, for Gson. */
    private static class PlaylistListResponse {
        /**
         * Absent on the last page, which ends the paging.
         */
        private String nextPageToken;
        private ArrayList<PlaylistItem> items;
    }

    private Toolbar toolbar;
    private RecyclerView playlistView;
    private PlayListAdapter adapter;
    /**
     * Collects the items of every page loaded since the view was created.
     */
    private ArrayList<PlaylistItem> list;
    /**
     * Opened in onViewCreated, shared with the pick dialog, and closed only in onDestroy.
     */
    private DataHelper dbHelper;
    private PickPlaylistDialog dialog;
    /**
     * May stay null, in which case closing the dialog notifies no one.
     */
    private RefreshData refreshData;
    private String token;

    public static PlayListSynFragment newInstance(String token) {
        PlayListSynFragment fragment = new PlayListSynFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TOKEN, token);
        fragment.setArguments(args);
        return fragment;
    }

    public void setRefreshData(RefreshData refreshData) {
        this.refreshData = refreshData;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_playlist_syn, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.syn_toolbar);
        playlistView = (RecyclerView) view.findViewById(R.id.rv_syn_playlist);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The token is read from the arguments each time the view is created; loadPage uses it for
        // every page.
        token = getArguments().getString(ARG_TOKEN);
        toolbar.setTitle(getString(R.string.personal_sync_title));
        initToolbarBack(toolbar);
        dbHelper = new DataHelper(getContext(), "db.sqlite");
        // A fresh empty list each time the view is built, so pages from an earlier view are not
        // appended twice.
        list = new ArrayList<>();
        adapter = new PlayListAdapter(getContext());
        adapter.setList(list);
        adapter.setOnClickItemListener(new PlayListAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<PlaylistItem> list, int pos) {
                PlaylistItem item = list.get(pos);
                // Opens the tapped playlist by its id, with its title.
                start(PlayListFragment.newInstance(item.getId(), item.getSnippet().getTitle()));
            }
        });
        playlistView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        playlistView.setAdapter(adapter);
        OverScrollDecoratorHelper.setUpOverScroll(playlistView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        // A null page token requests the first page.
        loadPage(null);
    }

    /** Loads one page of the account's playlists, then the next, and offers the pick once all are in. */
    private void loadPage(String pageToken) {
        // Uri.encode keeps characters such as '+' or '/' in the token and page token from breaking
        // the query string.
        String url = Developer.YOUTUBE_API_URL + "youtube/v3/playlists?part=snippet,contentDetails&mine=true"
                + "&maxResults=" + PAGE_SIZE + "&access_token=" + Uri.encode(token)
                + (pageToken == null ? "" : "&pageToken=" + Uri.encode(pageToken));
        OkHttpUtils.get().url(url).build()
                .execute(new LoadJson<PlaylistListResponse>(new Gson(), PlaylistListResponse.class) {
                    @Override
                    public void onResponse(PlaylistListResponse response, int id) {
                        // The screen may have closed while the request ran.
                        if (adapter == null || response == null) {
                            return;
                        }
                        if (response.items != null) {
                            // Items are appended in page order, and the list is redrawn after each
                            // page so rows appear as pages arrive.
                            list.addAll(response.items);
                            adapter.notifyDataSetChanged();
                        }
                        if (response.nextPageToken != null) {
                            // The next page is requested only from inside this callback, so there
                            // is never more than one request in flight.
                            loadPage(response.nextPageToken);
                        } else if (!list.isEmpty()) {
                            // The dialog opens only after the last page, and never when the
                            // account has no playlists.
                            showPickDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Skipped once the view is destroyed, because getString and the context
                        // would no longer be usable.
                        if (adapter != null) {
                            Toast.makeText(getContext(), getString(R.string.youtube_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /** A new dialog each time, over the loaded playlists, the ones kept already checked. */
    private void showPickDialog() {
        // Ids already stored locally; each loaded playlist is checked against this list to decide
        // whether it starts checked.
        ArrayList<String> kept = new ArrayList<>();
        for (PlayList playList : dbHelper.getAllPlayList()) {
            kept.add(playList.getPlaylistId());
        }
        ArrayList<PlayList> playLists = new ArrayList<>();
        for (PlaylistItem item : list) {
            PlaylistSnippet snippet = item.getSnippet();
            // The thumbnail falls back to null when the thumbnails or the medium size are missing,
            // and the count falls back to 0 when contentDetails is missing.
            String thumb = snippet.getThumbnails() == null || snippet.getThumbnails().getMedium() == null
                    ? null : snippet.getThumbnails().getMedium().getUrl();
            long count = item.getContentDetails() == null ? 0 : item.getContentDetails().getItemCount();
            PlayList playList = new PlayList(item.getId(), snippet.getTitle(), snippet.getDescription(), thumb, count);
            playList.setSelected(kept.contains(item.getId()));
            playLists.add(playList);
        }
        // The dialog reference is kept so onDestroyView can dismiss it if it is still showing.
        dialog = PickPlaylistDialog.create(getContext());
        dialog.setPlayLists(playLists);
        // The dialog writes through this fragment's open helper, which is why the helper is closed
        // only in onDestroy.
        dialog.setHelper(dbHelper);
        dialog.setOnCloseListener(new PickPlaylistDialog.OnCloseListener() {
            @Override
            public void onClose(ArrayList<PlayList> list) {
                notifyRefresh();
            }
        });
        // Back or a touch outside closes it without the close button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                notifyRefresh();
            }
        });
        dialog.show();
    }

    private void notifyRefresh() {
        if (refreshData != null) refreshData.refreshData();
    }

    @Override
    public void onDestroyView() {
        // dismiss() does not fire the cancel listener, so the host is notified here when the
        // screen closes under an open dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            notifyRefresh();
        }
        // Nulling the adapter tells any network callback still pending that the view is gone.
        adapter = null;
        toolbar = null;
        playlistView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Guarded because onDestroy can run without onViewCreated ever having created the helper.
        if (dbHelper != null) dbHelper.close();
        super.onDestroy();
    }
}
