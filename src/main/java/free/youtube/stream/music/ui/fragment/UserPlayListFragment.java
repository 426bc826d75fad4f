/*
 * Shows the videos of one playlist, loading them from the YouTube Data API ten at a time and
 * adding each page to a scrolling list. newInstance stores the playlist in the arguments, and
 * onCreate reads it back from there. onViewCreated sets up the views, the adapter and the API
 * client, then starts the first GetPlaylistAsyncTask. Reaching the end of the list starts another
 * task with the saved page token. Each task first fetches the page's video ids and then the
 * details of those videos. It updates nextPage and appends its results to the list that the
 * adapter shares, and contextFragment shows whether the fragment is still alive.
 */
package free.youtube.stream.music.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.analytics.HitBuilders;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.squareup.picasso.Picasso;

import free.youtube.stream.music.R;
import free.youtube.stream.music.app.App;
import free.youtube.stream.music.base.AbsSwipeBackFragment;
import free.youtube.stream.music.data.playlist.PlayList;
import free.youtube.stream.music.data.video.VideoBean;
import free.youtube.stream.music.streamservice.PlayBackService;
import free.youtube.stream.music.ui.adapter.VideoAdapter;
import free.youtube.stream.music.ui.view.LoadingView;
import free.youtube.stream.music.util.Developer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserPlayListFragment extends AbsSwipeBackFragment {
    @Bind(R.id.rv_playlist_video)
    protected RecyclerView playListVideo;
    @Bind(R.id.playlist_toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.collapsing_toolbar)
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    @Bind(R.id.iv_genres_thumb_toolbar)
    protected ImageView thumb;
    @Bind(R.id.loading_view)
    protected LoadingView loadingView;

    private VideoAdapter adapter;
    private PlayList playList;
    /**
     * The same list object is handed to the adapter, so onPostExecute only has to add to it and
     * notify the adapter; it is never replaced after onViewCreated.
     */
    private ArrayList<Object> list;
    /**
     * Set to this in onViewCreated and cleared in onDestroy; onPostExecute checks it so that a
     * task finishing late touches no views.
     */
    private UserPlayListFragment contextFragment;
    private AdView mAdView;
    private VideoController mVideoController;
    /**
     * Token of the page after the last one loaded successfully. While it is null, whether before
     * the first success or after the last page, load-more does nothing.
     */
    private String nextPage;

    /**
     * The playlist is passed through setPlayList and kept in the arguments Bundle, which a screen
     * the system recreates gets back.
     */
    public static UserPlayListFragment newInstance(PlayList playList) {
        UserPlayListFragment fragment = new UserPlayListFragment();
        fragment.setPlayList(playList);
        Bundle args = new Bundle();
        // The key must match the one onCreate reads.
        args.putSerializable("playList", playList);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPlayList(PlayList playList) {
        this.playList = playList;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The playlist comes only from the arguments, so the fragment must have been built through
        // newInstance.
        playList = (PlayList) getArguments().getSerializable("playList");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_fragment_playlist, container, false);
        // Fills the @Bind fields through the generated view binder; everything below that uses
        // them depends on this call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setTitle(playList.getTitle());
        contextFragment = this;
        initToolbarBack(toolbar);
        initToolbarMenu(toolbar);
        ViewGroup.MarginLayoutParams newLayoutParams =
                (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
        // Moves the loading view toward the horizontal centre: with a screen width of 1080 the
        // left margin becomes 1080 / 2 - 48 = 492.
        newLayoutParams.setMargins(Developer.getWidthScreen(getContext()) / 2 - 48, 0, 0, 0);
        loadingView.setLayoutParams(newLayoutParams);
        // Picasso loads the thumbnail off the main thread and shows the same error drawable while
        // loading and on failure.
        Picasso.with(getContext())
                .load(playList.getThumbnail()).placeholder(R.drawable.error)
                .error(R.drawable.error)
                .into(thumb);
        adapter = new VideoAdapter(getContext());
        list = new ArrayList<>();
        adapter.setList(list);
        playListVideo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                ArrayList<VideoBean> listVideoBean = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                        listVideoBean.add((VideoBean) list.get(i));
                    }
                }
                PlayBackService.playVideoFromPlayList(getContext(), playList.getPlaylistId(), listVideoBean, position);
                // Logs one analytics event for every video started from this list.
                App.tracker().send(new HitBuilders.EventBuilder("Action", "playvideo")
                        .setLabel("PlayVideo")
                        .build());
            }
        });
        HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
        JsonFactory jsonFactory = new AndroidJsonFactory();
        // The initializer leaves each request unchanged; the task sets the key on every request
        // itself.
        final YouTube youtube = new YouTube.Builder(httpTransport, jsonFactory, new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest request) throws IOException {
            }
        }).setApplicationName("SoundSync").setRootUrl(Developer.YOUTUBE_API_URL).build();
        // The adapter is attached before the first fetch, so the task's results appear as soon as
        // it notifies the adapter.
        playListVideo.setAdapter(adapter);
        // Passing only the playlist id makes doInBackground use a null token, which fetches the
        // first page.
        new GetPlaylistAsyncTask(youtube).execute(playList.getPlaylistId());
        adapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Developer.debugMsg("Load", "More");
                Developer.debugMsg("LOAD", nextPage);
                if (nextPage != null) {
                    // Posting defers the new task until the current adapter callback has returned;
                    // the token is passed in when the runnable runs.
                    playListVideo.post(new Runnable() {
                        @Override
                        public void run() {
                            new GetPlaylistAsyncTask(youtube).execute(playList.getPlaylistId(), nextPage);
                        }
                    });
                }
            }
        });
        playListVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (adapter != null) {
                    // A task turns animation off in onPreExecute, and any scroll turns it back on.
                    if (!adapter.isEnableAnim())
                        adapter.enableAnim(true);
                }
            }
        });
        // The ad view is not a bound field, so it is looked up here; a fresh ad is requested each
        // time the view is created.
        mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public void onDestroyView() {
        // The ad view is released before the fragment's own view teardown.
        mAdView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Once contextFragment is null, any task still running skips its UI work in onPostExecute.
        playListVideo = null;
        toolbar = null;
        collapsingToolbarLayout = null;
        thumb = null;
        loadingView = null;
        contextFragment = null;
        super.onDestroy();
    }

    /**
     * An inner class, so it reads and writes the fragment's list, adapter, nextPage and views
     * directly. onPreExecute and onPostExecute run on the main thread and doInBackground runs on a
     * worker thread.
     */
    public class GetPlaylistAsyncTask extends AsyncTask<String, Void, List<Video>> {

        private static final String TAG = "GetPlaylistAsyncTask";
        private YouTube mYouTubeDataApi;
        private static final String YOUTUBE_PLAYLIST_PART = "snippet";
        /**
         * Limits the playlist response to the next-page token, page info and each item's video id.
         */
        private static final String YOUTUBE_PLAYLIST_FIELDS = "nextPageToken,pageInfo,items(id,snippet(resourceId/videoId))";

        private static final String YOUTUBE_VIDEOS_PART = "snippet,contentDetails";
        /**
         * For each video, asks only for title, description, high-resolution thumbnail, publish
         * date and content details.
         */
        private static final String YOUTUBE_VIDEOS_FIELDS = "items(id,snippet(title,description,thumbnails/high,publishedAt),contentDetails)";

        public GetPlaylistAsyncTask(YouTube api) {
            mYouTubeDataApi = api;
        }

        @Override
        protected void onPreExecute() {
            loadingView.smoothToShow();
            adapter.enableAnim(false);
            super.onPreExecute();
        }

        @Override
        protected List<Video> doInBackground(String... params) {
            // params[0] is the playlist id; an optional params[1] is the page token.
            String idPlaylist = params[0];
            String nextPageToken;
            if (params.length == 2) {
                nextPageToken = params[1];
            } else
                nextPageToken = null;
            PlaylistItemListResponse playlistItemListResponse = null;
            try {
                playlistItemListResponse = mYouTubeDataApi.playlistItems()
                        .list(YOUTUBE_PLAYLIST_PART)
                        .setPlaylistId(idPlaylist)
                        .setPageToken(nextPageToken)
                        .setFields(YOUTUBE_PLAYLIST_FIELDS)
                        .setMaxResults(10L)
                        .setKey("YOUR_API_KEY")
                        .execute();
                // A null response is logged and falls through to the final return of null.
                if (playlistItemListResponse == null) {
                    Log.e(TAG, "Failed to get playlist");
                } else {
                    Developer.debugMsg("Res", playlistItemListResponse.toString());
                    Developer.debugMsg("Res", playlistItemListResponse.getNextPageToken());
                    List<String> videoIds = new ArrayList<>();
                    for (PlaylistItem playlistItem : playlistItemListResponse.getItems()) {
                        // Keeps the ids in playlist order for the single details request below.
                        videoIds.add(playlistItem.getSnippet().getResourceId().getVideoId());
                    }
                    // Now that the list of video ids from this playlist has be retrieved,
                    // fetch the title, description and publish date from each video.
                    VideoListResponse videoListResponse = null;
                    try {
                        // The ids are joined with commas into one request, so three items "a",
                        // "b", "c" become a single call for "a,b,c", with at most ten ids per
                        // page.
                        videoListResponse = mYouTubeDataApi
                                .videos()
                                .list(YOUTUBE_VIDEOS_PART)
                                .setFields(YOUTUBE_VIDEOS_FIELDS)
                                .setKey("YOUR_API_KEY")
                                .setId(TextUtils.join(",", videoIds))
                                .execute();
                    } catch (IOException e) {
                        // A failed details call leaves videoListResponse null, so the method
                        // returns null and nextPage keeps its old value.
                        e.printStackTrace();
                    }
                    // Written on the background thread and read by the load-more listener on the
                    // main thread. The token moves on only when the video call worked, so a failed
                    // page is asked for again.
                    if (videoListResponse != null)
                        nextPage = playlistItemListResponse.getNextPageToken();
                    return videoListResponse == null ? null : videoListResponse.getItems();
                }
            } catch (IOException e) {
                // A failed playlist call ends in the same null result as a missing response.
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(List<Video> videos) {
            // A null result, from a failed call or an empty response, leaves the list unchanged,
            // hides the loading view and tells the user; the end of the list may ask again.
            if (videos != null && contextFragment != null) {
                // New videos go to the end of the shared list, so pages build up in the order they
                // were loaded.
                list.addAll(VideoBean.getListFromResource(videos));
                adapter.notifyDataChanged();
                adapter.enableAnim(true);
                loadingView.smoothToHide();
                playListVideo.setVisibility(View.VISIBLE);
            } else if (contextFragment != null) {
                adapter.notifyDataChanged();
                loadingView.smoothToHide();
                // Shown on every null result, including the failed details call above.
                Toast.makeText(getContext(), "Network Error", Toast.LENGTH_LONG).show();
            }
        }
    }

}
