/*
 * Shows the videos of one channel in a vertical list that loads page by page, under a toolbar with
 * the channel name and a thumbnail, with a banner ad. The channel must be set through newInstance
 * before the view is created, since onViewCreated reads its name and id. onViewCreated gives the
 * adapter a list that this fragment also holds and starts the first request in loadData. While a
 * next-page token is held, the adapter's load-more callback runs loadMore. Both requests append
 * parsed videos to the shared list and then notify the adapter, and a tapped item starts playback
 * in PlayBackService.
 */
package free.youtube.stream.music.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import free.youtube.stream.music.data.Channel;
import free.youtube.stream.music.data.SearchVideo;
import free.youtube.stream.music.data.video.VideoBean;
import free.youtube.stream.music.streamservice.PlayBackService;
import free.youtube.stream.music.task.LoadJson;
import free.youtube.stream.music.ui.adapter.VideoAdapter;
import free.youtube.stream.music.ui.view.LoadingView;
import free.youtube.stream.music.util.Developer;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

/** Show video by channel */
public class ChannelFragment extends AbsSwipeBackFragment {

    @Bind(R.id.rv_channel_video) protected RecyclerView playListVideo;
    @Bind(R.id.channel_toolbar) protected Toolbar toolbar;
    @Bind(R.id.iv_channel_thumb_toolbar) protected ImageView thumb;
    @Bind(R.id.channel_loading_view) protected LoadingView loadingView;
    private VideoAdapter adapter;
    /**
     * The same list object is handed to the adapter, so items added here appear once the adapter
     * is notified; while loadMore is waiting, its last element is a placeholder entry.
     */
    private ArrayList<Object> list;
    private GsonBuilder builder;
    private Gson mGson;
    /**
     * Null until the first page answers with a token. Load-more only runs while it is non-null,
     * and each later page replaces it with that page's token, so a page that returns none stops
     * further loading.
     */
    private String nextPageToken;
    private Intent serviceIntent;
    /**
     * The channel shown; set by newInstance through setBean and read for the title, the request
     * URLs and playback.
     */
    private Channel.ChannelBean bean;
    private AdView mAdView;
    VideoController mVideoController;

    // instance method
    public static ChannelFragment newInstance(Channel.ChannelBean bean) {
        // The channel is kept in a field through setBean, and the arguments bundle attached here
        // stays empty.
        ChannelFragment fragment = new ChannelFragment();
        fragment.setBean(bean);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    //--------------------life circle ---------------------//
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_channel, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //config toolbar
        toolbar.setTitle(bean.getName());
        initToolbarBack(toolbar);
        initToolbarMenu(toolbar);
        // Shifts the loading view right by half the screen width minus 48: a width of 1080 gives a
        // left margin of 540 - 48 = 492.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
        lp.setMargins((Developer.getWidthScreen(getContext()) / 2) - 48, 0, 0, 0);
        loadingView.setLayoutParams(lp);
        // config Recyclerview
        adapter = new VideoAdapter(getContext());
        list = new ArrayList<>();
        adapter.setList(list);
        builder = new GsonBuilder();
        // Pretty printing and null serialization only change Gson's output; this instance is used
        // here to parse the channel responses in loadData.
        builder.setPrettyPrinting().serializeNulls();
        mGson = builder.create();
        playListVideo.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        adapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int pos) {
                // Keeps only items whose class name equals VideoBean's. It passes them, with the
                // tapped position unchanged and the channel id, to the playback service, then
                // sends a playvideo event to the analytics tracker.
                ArrayList<VideoBean> listVideoBean = new ArrayList<>();
                for(int i = 0; i < list.size(); i++){
                    if(list.get(i).getClass().toString().equals(VideoBean.class.toString())){
                        listVideoBean.add((VideoBean) list.get(i));
                    }
                }
                PlayBackService.playVideoFromPlayList(getContext(), bean.getChannelId(), listVideoBean, pos);
                App.tracker().send(new HitBuilders.EventBuilder("Action", "playvideo")
                        .setLabel("PlayVideo")
                        .build());
            }
        });
        // The first request is started before the adapter is attached; its results reach the list
        // later, through the request callback.
        loadData();
        playListVideo.setAdapter(adapter);
        adapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No token means either the first page has not answered yet or the last page gave
                // none, so nothing more is requested.
                if (nextPageToken != null){
                    // Posting defers loadMore until the current callback returns, so the
                    // placeholder insert and its notify do not happen inside the adapter's own
                    // work.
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
                // loadMore turns item animation off before notifying the adapter; the next scroll
                // event turns it back on.
                if ((adapter != null) && !adapter.isEnableAnim()) {
                    adapter.enableAnim(true);
                }
            }
        });
        // ads banner
        mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    //-----------------getter and setter ----------//
    public void setBean(Channel.ChannelBean bean) {
        this.bean = bean;
    }

    //load data
    private void loadData() {
        OkHttpUtils.get()
                .url(Developer.getChannelVideos(bean.getChannelId(), null,"VN",25))
                .build()
                .execute(new LoadJson<SearchVideo>(mGson, SearchVideo.class) {
                    @Override
                    public void onBefore(Request request, int id) {
                        loadingView.smoothToShow();
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onResponse(SearchVideo response, int id) {
                        if (response != null) {
                            // A token already held is kept, so this answer cannot replace one that
                            // loadMore has advanced.
                            if (nextPageToken == null) {
                                nextPageToken = response.getNextPageToken();
                            }
                            ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                            if ((listVideo != null) && (list != null)) {
                                list.addAll(listVideo);
                            }
                            adapter.notifyDataSetChanged();
                            // The toolbar thumbnail is taken from the first video, with the error
                            // drawable used both while loading and on failure.
                            if((thumb != null)&&(listVideo != null)&&!listVideo.isEmpty()) {
                                Picasso.with(getContext()).load(listVideo.get(0).getVideoThumb()).placeholder(R.drawable.error).error(R.drawable.error).into(thumb);
                            }
                        }
                        // The list is made visible even when the response is null.
                        playListVideo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAfter(int id) {
                       loadingView.smoothToHide();
                        super.onAfter(id);
                    }

                    // retry the request on failure, after a pause, while the screen is still there
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The loading view is shown again for the wait. 3000 ms later loadData
                        // runs again only if isAdded() still holds, so an unbroken run of failures
                        // keeps retrying without limit.
                        loadingView.smoothToShow();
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


    //load more data
    private void loadMore() {
        // Appends a placeholder VideoBean("load") as the last item before the request. Both the
        // error and the response path remove the last element, which is that placeholder as long
        // as nothing else was appended meanwhile.
        list.add(new VideoBean("load"));
        adapter.notifyItemInserted(list.size() - 1);
        OkHttpUtils.get()
                .url(Developer.getChannelVideos(bean.getChannelId(), nextPageToken,"VN",25))
                .build()
                .execute(new LoadJson<SearchVideo>(builder.create(), SearchVideo.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // On failure the token is unchanged, so the next load-more callback asks
                        // for the same page again.
                        list.remove(list.size() - 1);
                        adapter.enableAnim(false);
                        adapter.notifyDataChanged();
                    }

                    @Override
                    public void onResponse(SearchVideo response, int id) {
                        if (list != null) {
                            list.remove(list.size() - 1);
                        }
                        // A null response is handled like an error: the token stays as it was.
                        if (response != null) {
                            // The token is replaced even when the page returns none; that null
                            // then blocks onLoadMore from requesting more.
                            nextPageToken = response.getNextPageToken();
                            ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                            // Example: a page with zero videos turns off load-more in the adapter
                            // and shows the no-more-video toast; a page with ten videos appends
                            // all ten.
                            if (listVideo.size() > 0) {
                                list.addAll(listVideo);
                            } else {
                                adapter.setMoreDataAvailable(false);
                                Toast.makeText(_mActivity, _mActivity.getString(R.string.no_more_video), Toast.LENGTH_LONG).show();

                            }
                        }
                        // Animation stays off for this bulk change until the next scroll event
                        // enables it again.
                        adapter.enableAnim(false);
                        adapter.notifyDataChanged();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // The ad view is destroyed before the parent class tears down the view.
        mAdView.destroy();
        super.onDestroyView();
    }
}
