/*
 * Shows the videos of one playlist in a scrolling list under a collapsing toolbar, fetching pages
 * of JSON with OkHttpUtils and parsing them with Gson through LoadJson. The factory methods store
 * the playlist id, and optionally a title or a genre bean, in the arguments, which onCreate reads
 * back into fields. onViewCreated then sets up the title, header image, adapter, listeners and an
 * ad banner, and starts the first load. loadData fills the shared list and records the first
 * next-page token; when the adapter asks for more, loadMore uses that token to append the
 * following page, showing a placeholder row while it waits. Tapping a video hands the playlist's
 * videos to PlayBackService.
 */
package free.youtube.stream.music.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import free.youtube.stream.music.R;
import free.youtube.stream.music.app.App;
import free.youtube.stream.music.base.AbsSwipeBackFragment;
import free.youtube.stream.music.data.PlayListVideo;
import free.youtube.stream.music.data.genre.Genres;
import free.youtube.stream.music.data.video.VideoBean;
import free.youtube.stream.music.streamservice.PlayBackService;
import free.youtube.stream.music.task.LoadJson;
import free.youtube.stream.music.ui.adapter.VideoAdapter;
import free.youtube.stream.music.ui.view.LoadingView;
import free.youtube.stream.music.util.Developer;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

public class PlayListFragment extends AbsSwipeBackFragment {
    /**
     * The id, title and bean are held in fields and kept in the arguments Bundle, which a screen
     * the system recreates gets back.
     */
    public static PlayListFragment newInstance(String playListId) {
        // Each factory sets the fields directly and also mirrors them into the arguments under the
        // keys that onCreate reads.
        PlayListFragment fragment = new PlayListFragment();
        fragment.setPlayListId(playListId);
        Bundle args = new Bundle();
        args.putString("playListId", playListId);
        fragment.setArguments(args);
        return fragment;
    }

    public static PlayListFragment newInstance(String playListId, String title) {
        PlayListFragment fragment = new PlayListFragment();
        fragment.setPlayListId(playListId);
        fragment.setPlayListTitle(title);
        Bundle args = new Bundle();
        args.putString("playListId", playListId);
        args.putString("playListTitle", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only this factory sets a bean, which later supplies the fallback title and a header image
     * from a raw resource in place of the first video's thumbnail.
     */
    public static PlayListFragment newInstance(Genres.GenresBean bean) {
        PlayListFragment fragment = new PlayListFragment();
        fragment.setPlayListId(bean.getPlayListId());
        fragment.setBean(bean);
        Bundle args = new Bundle();
        args.putString("playListId", bean.getPlayListId());
        args.putSerializable("bean", bean);
        fragment.setArguments(args);
        return fragment;
    }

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
    private String playListId;
    private String playListTitle;
    private Genres.GenresBean bean;
    /**
     * Null until the first response arrives, and again once a later page reports none; while it is
     * null, the load-more listener does nothing.
     */
    private String nextPageToken;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_playlist, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    private VideoAdapter adapter;
    /**
     * Holds VideoBean rows plus, during loadMore, one trailing placeholder row; loadData and
     * loadMore append to it and then notify the adapter.
     */
    private ArrayList<Object> list;
    private GsonBuilder builder;
    private Gson mGson;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title falls back in order: the passed title, then the bean's genre title, then a
        // fixed text; newInstance(bean) without a title therefore shows the genre title.
        toolbar.setTitle(playListTitle == null ? (bean != null ? bean.getGenreTitle() : "Play List Videos")
                : playListTitle);
        initToolbarBack(toolbar);
        initToolbarMenu(toolbar);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
        // The left margin is half of Developer.getWidthScreen minus 48, so a width of 1080 gives
        // 492.
        params.setMargins(Developer.getWidthScreen(getContext()) / 2 - 48, 0, 0, 0);
        loadingView.setLayoutParams(params);
        if (bean != null) {
            // The bean's thumb is a resource name looked up among the app's raw resources, and the
            // error drawable is shown while loading and on failure.
            Picasso.with(getContext()).load(getContext().getResources().getIdentifier(bean.getThumb(),
                    "raw",
                    getContext().getPackageName())).placeholder(R.drawable.error).error(R.drawable.error).into(thumb);
        }
        adapter = new VideoAdapter(getContext());
        list = new ArrayList<>();
        adapter.setList(list);
        // One Gson is built here for the first load; loadMore builds a fresh one from the same
        // builder on each call.
        builder = new GsonBuilder();
        builder.setPrettyPrinting().serializeNulls();
        mGson = builder.create();
        playListVideo.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        adapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                ArrayList<VideoBean> listVideoBean = new ArrayList<VideoBean>();
                for (int i = 0; i < list.size(); i++) {
                    // Class names are compared, so only items whose class is exactly VideoBean are
                    // kept, which drops the placeholder row loadMore adds; the position is still
                    // passed as the adapter gave it.
                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                        listVideoBean.add((VideoBean) list.get(i));
                    }
                }
                PlayBackService.playVideoFromPlayList(getContext(),playListId,listVideoBean,position);
                App.tracker().send(new HitBuilders.EventBuilder().setCategory("Action")
                        .setAction("playvideo")
                        .setLabel("PlayVideo")
                        .build());
            }
        });
        // The request runs asynchronously and its results come back through callbacks after this
        // method returns, so starting it before setAdapter does no harm.
        loadData();
        playListVideo.setAdapter(adapter);
        adapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(nextPageToken!=null) {
                    // Posting defers loadMore to a later message, so the list is not changed while
                    // the adapter is still inside its own callback.
                    playListVideo.post(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    });
                }
            }
        });

        playListVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each page merge in loadMore switches animation off; the first scroll after that
                // turns it back on.
                if(adapter!=null&&!adapter.isEnableAnim())
                    adapter.enableAnim(true);
            }
        });

        // Load an ad into the AdMob banner view.
        mAdView = (AdView)view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

    }

    AdView mAdView;
    VideoController mVideoController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rereads what the factory stored; keys a factory did not set come back null, so values
        // passed only through the setters are replaced here.
        playListId = getArguments().getString("playListId");
        playListTitle = getArguments().getString("playListTitle");
        bean = (Genres.GenresBean) getArguments().getSerializable("bean");
    }

    public void setBean(Genres.GenresBean bean) {
        this.bean = bean;
    }

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    public void setPlayListTitle(String playListTitle) {
        this.playListTitle = playListTitle;
    }

    private void loadData() {
        OkHttpUtils.get().url(Developer.getVideos(playListId, "VN", 25)).build().execute(new LoadJson<PlayListVideo>(mGson, PlayListVideo.class) {
            @Override
            public void onBefore(Request request, int id) {
                // These null checks cover a response that arrives after onDestroy has cleared the
                // fields.
                if (loadingView != null)
                    loadingView.smoothToShow();
                super.onBefore(request, id);
            }

            @Override
            public void onResponse(PlayListVideo response, int id) {
                if (response != null) {
                    // The token is taken only while it is still null, so a later loadData response
                    // cannot replace one that loadMore has already advanced.
                    if(nextPageToken==null) {
                        nextPageToken = response.getNextPageToken();
                    }
                    ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                    if (listVideo != null && list != null)
                    list.addAll(listVideo);
                    adapter.notifyDataSetChanged();
                    // Without a genre bean, the header shows the first returned video's thumbnail.
                    if (bean == null && thumb != null) {
                        if (listVideo != null && listVideo.size() > 0)
                            Picasso.with(getContext()).load(listVideo.get(0)
                                    .getVideoThumb()).placeholder(R.drawable.error).error(R.drawable.error).into(thumb);
                    }
                }
                // The list is made visible even when the response is null.
                if(playListVideo!=null)
                playListVideo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                if (loadingView != null)
                    loadingView.smoothToHide();
                super.onAfter(id);
            }

            // retry the request on failure, after a pause, while the screen is still there
            @Override
            public void onError(Call call, Exception e, int id) {
                if (loadingView != null)
                    loadingView.smoothToShow();
                // Retries after 3000 ms for as long as the fragment is still added; there is no
                // limit on attempts, and each failure shows the loading view again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) loadData();
                    }
                }, 3000);
                super.onError(call, e, id);
            }
        });


    }

    private void loadMore() {
        // placeholder item, so the adapter shows a progress bar at the bottom
        list.add(new VideoBean("load"));
        // With 25 rows loaded, the placeholder lands at index 25, the last position, and this
        // notifies that single insertion.
        adapter.notifyItemInserted(list.size() - 1);
        OkHttpUtils.get().url(Developer.getVideos(playListId, "VN", 25, nextPageToken)).build()
                .execute(new LoadJson<PlayListVideo>(builder.create(), PlayListVideo.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The last row is the placeholder added above, so removing it drops only
                        // that row.
                        list.remove(list.size() - 1);
                        adapter.enableAnim(false);
                        adapter.notifyDataChanged();
                    }

                    @Override
                    public void onResponse(PlayListVideo response, int id) {
                        if (response != null) {
                            if (list != null)
                                list.remove(list.size() - 1);
                            // The new token may be null, which stops further requests at the
                            // load-more listener's check.
                            nextPageToken = response.getNextPageToken();
                            ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                            if (listVideo.size() > 0)
                                list.addAll(listVideo);
                            else {
                                // An empty page ends paging: the adapter is told no more data
                                // exists, and the user sees a toast.
                                adapter.setMoreDataAvailable(false);
                                Toast.makeText(_mActivity, _mActivity.getString(R.string.no_more_video), Toast.LENGTH_LONG).show();
                            }

                            adapter.enableAnim(false);
                            adapter.notifyDataChanged();
                        } else {
                            list.remove(list.size() - 1);
                            adapter.enableAnim(false);
                            adapter.notifyDataChanged();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });
    }


    @Override
    public void onDestroyView() {
        // Destroys the banner that onViewCreated loaded, together with the view.
        mAdView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Fields are cleared before super; callbacks still in flight check loadingView, thumb and
        // playListVideo for null, and a pending retry checks isAdded.
        playListVideo = null;
        toolbar = null;
        collapsingToolbarLayout = null;
        thumb = null;
        loadingView = null;
        playListId = null;
        playListTitle = null;
        bean = null;
        builder = null;
        mGson = null;
        super.onDestroy();
    }
}
