/*
 * Fragment screen that searches videos by text, shows the results in a paged list and plays a
 * chosen result through the playback service. Typing requests XML suggestions and turns them into
 * a dropdown. Submitting, either directly or by picking a suggestion, fetches the first page of
 * JSON results and replaces the shared list. Reaching the end of the list triggers the adapter's
 * load-more listener, which appends a placeholder row and fetches the page named by nextPageToken.
 * The list, queryString and nextPageToken are shared by these callbacks, so a new submit resets
 * paging for the next load-more.
 */
package free.youtube.stream.music.ui.tab;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.GsonBuilder;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.miguelcatalan.materialsearchview.SearchAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import free.youtube.lib.widget.OverScrollDecoratorHelper;
import free.youtube.stream.music.R;
import free.youtube.stream.music.app.App;
import free.youtube.stream.music.base.AbsSwipeBackFragment;
import free.youtube.stream.music.data.SearchVideo;
import free.youtube.stream.music.data.video.VideoBean;
import free.youtube.stream.music.streamservice.PlayBackService;
import free.youtube.stream.music.task.LoadJson;
import free.youtube.stream.music.task.LoadXml;
import free.youtube.stream.music.ui.adapter.VideoAdapter;
import free.youtube.stream.music.ui.view.VerticalLineDecorator;
import free.youtube.stream.music.util.Developer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Call;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TabSearch extends AbsSwipeBackFragment {

    private static final String TAG = TabSearch.class.getSimpleName();

    @Bind(R.id.search_view)
    protected MaterialSearchView searchView;
    @Bind(R.id.stoolbar)
    protected Toolbar toolbar;
    @Bind(R.id.lv_search_list)
    protected RecyclerView listAnswer;

    /**
     * Each request gets its own Gson from create(), set up for pretty printing and to serialize
     * nulls.
     */
    private GsonBuilder builder;
    /**
     * The adapter is handed this same list instance, so rows change by mutating the list and then
     * notifying the adapter.
     */
    private ArrayList<Object> list;
    private Intent serviceIntent;
    private VideoAdapter adapter;
    /**
     * Last submitted query; load-more requests and the playlist started on a tap both read it.
     */
    private String queryString;
    /**
     * Cleared in onDestroy; the suggestion callback tests it, so a response that arrives late
     * builds no dropdown.
     */
    private Context mContext;
    /**
     * Token of the next result page; while it is null, onLoadMore sends no request.
     */
    private String nextPageToken = null;

    /**
     * Returns a fragment whose arguments bundle is empty.
     */
    public static TabSearch newInstance() {
        Bundle args = new Bundle();
        TabSearch fragment = new TabSearch();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_search, container, false);
        // Binding here fills the annotated fields before onViewCreated reads them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbarMenu(toolbar, searchView);
        initToolbarBack(toolbar);
        mContext = getContext();
        toolbar.setTitle(getString(R.string.tab_search_title));

        builder = new GsonBuilder();
        builder.setPrettyPrinting().serializeNulls();

        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setEllipsize(true);

        // Empty until the first search response arrives.
        list = new ArrayList<>();
        adapter = new VideoAdapter(getContext());
        adapter.setList(list);
        adapter.setType(0);
        adapter.setFirstOnly(false);
        adapter.setDuration(500);
        adapter.setInterpolator(new OvershootInterpolator(0.5f));


        serviceIntent = new Intent(getContext(), PlayBackService.class);

        //Click item se thuc hien play video tu playlist ket qua tim kiem
        adapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            // The class-name comparison keeps only elements whose runtime class is exactly
            // VideoBean, so subclasses and other types are left out. The tapped position is passed
            // on unchanged, with the query as the playlist name.
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                //Khoi tao playlist truoc
                ArrayList<VideoBean> listVideoBean = new ArrayList<VideoBean>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                        listVideoBean.add((VideoBean) list.get(i));
                    }
                }
                PlayBackService.playVideoFromPlayList(getContext(), queryString,
                        listVideoBean, position);

                App.tracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("playvideosearch")
                        .setLabel("PlayVideoSearch")
                        .build());
            }
        });


        // Tells the RecyclerView that changes to the adapter's contents do not alter its own size.
        listAnswer.setHasFixedSize(true);
        listAnswer.setLayoutManager(new LinearLayoutManager(getContext()));
        listAnswer.addItemDecoration(new VerticalLineDecorator(2));
        listAnswer.setAdapter(adapter);


        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Stored before the request so that later load-more pages and playback use this
                // query.
                queryString = query;
                toolbar.setTitle("Kết quả cho: " + query);

                App.tracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Search")
                        .setLabel("SubmitSearch")
                        .build());
                // A null page token asks for the first page; loadMore passes the stored token and
                // the same count of 25.
                OkHttpUtils.get().url(Developer.getSearchVideos(queryString, null, 25)).build()
                        .execute(new LoadJson<SearchVideo>(builder.create(), SearchVideo.class) {
                            @Override
                            public void onResponse(SearchVideo response, int id) {
                                // The list is cleared only after a non-null response arrives, so a
                                // failed search keeps the previous results on screen.
                                // nextPageToken is replaced by the new query's token, and the new
                                // query may load more pages again.
                                if (response != null) {
                                    list.clear();
                                    // Turns paging back on after an empty load-more page has
                                    // switched it off.
                                    adapter.setMoreDataAvailable(true);
                                    nextPageToken = response.getNextPageToken();
                                    list.addAll(VideoBean.getListFromResource(response));
                                    adapter.notifyDataChanged();
                                }
                            }

                            @Override
                            public void onAfter(int id) {
                                super.onAfter(id);
                            }
                        });

                // The request is asynchronous, so the search box closes before the response
                // arrives.
                if (searchView.isSearchOpen()) {
                    searchView.closeSearch();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text sends no request and returns false.
                if (newText.length() > 0) {
                    // The typed text is URI-encoded before it is appended to the suggestion query.
                    OkHttpUtils.get().url
                            ("https://suggestqueries.google" +
                                    ".com/complete/search?client=&output=toolbar&ds=yt&hl=en&q="
                                    + Uri.encode(newText))
                            .build().execute(new LoadXml(getContext()) {
                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                DocumentBuilderFactory factory = DocumentBuilderFactory
                                        .newInstance();
                                try {
                                    // Where the parser supports this feature, XML that contains a
                                    // DOCTYPE declaration is rejected; otherwise parsing goes on
                                    // without the check.
                                    factory.setFeature(
                                            "http://apache.org/xml/features/disallow-doctype-decl",
                                            true);
                                } catch (ParserConfigurationException ignored) {
                                    // parser does not support the feature
                                }
                                // This local builder, and the list and adapter declared below,
                                // shadow the fragment's fields of the same names; the fragment's
                                // result list is not touched here.
                                DocumentBuilder builder = factory.newDocumentBuilder();
                                Document document = builder.parse(new InputSource(new
                                        ByteArrayInputStream(response.getBytes("utf-8"))));
                                // Each suggestion element's data attribute gives one entry; a node
                                // that is not an element leaves its slot null.
                                NodeList list = document.getElementsByTagName("suggestion");
                                int len = list.getLength();
                                final String suggest[] = new String[len];
                                for (int i = 0; i < len; i++) {
                                    Node n = list.item(i);
                                    if (n.getNodeType() == Node.ELEMENT_NODE) {
                                        Element element = (Element) n;
                                        suggest[i] = element.getAttribute("data");
                                    }
                                }

                                // When there are no suggestions, or after onDestroy, the previous
                                // dropdown adapter stays in place.
                                SearchAdapter adapter = null;

                                if (suggest != null && len > 0 && TabSearch.this.mContext != null) {
                                    adapter = new SearchAdapter(TabSearch.this.mContext, suggest);
                                }
                                if (adapter != null) {
                                    searchView.setAdapter(adapter);
                                }

                                // Replaced on every parsed response; a tap submits the chosen text
                                // exactly like a typed query.
                                searchView.setOnItemClickListener(new AdapterView
                                        .OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent,
                                                            View view,
                                                            int position, long id) {
                                        onQueryTextSubmit(suggest[position]);
                                        if (searchView.isSearchOpen()) {
                                            searchView.closeSearch();
                                        }
                                    }
                                });
                            } catch (SAXException | ParserConfigurationException | IOException e) {
                                // suggestions are skipped when the response cannot be parsed
                            }
                        }
                    });
                    // Called as soon as the request is queued, not when its response arrives.
                    searchView.showSuggestions();
                    return true;
                }
                return false;
            }
        });

        // Posting defers opening the search box to a later turn of the main looper, after this
        // setup has returned. The null check covers the case where unbind has cleared the field by
        // then.
        final Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (searchView != null && !searchView.isSearchOpen()) {
                    //open search box
                    searchView.showSearch(false);
                }
            }
        });

        listAnswer.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(listAnswer, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        adapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Without a token the adapter's request is ignored, so paging stops after the last
                // page.
                if (nextPageToken != null) {
                    App.tracker().send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("loadmore-searcg")
                            .setLabel("Loadmore")
                            .build());
                    // loadMore runs from a message posted 10 ms later rather than inside the
                    // adapter's callback.
                    listAnswer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    }, 10);
                }
            }
        });

        // loadMore and its callbacks switch animation off before notifying the adapter; the next
        // scroll switches it back on.
        listAnswer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (adapter != null && !adapter.isEnableAnim()) {
                    adapter.enableAnim(true);
                }

            }
        });

    }

    /**
     * Appends a "load" placeholder row, then fetches the next page. Every outcome removes the last
     * element, the placeholder; an answer that finds its placeholder no longer last is dropped.
     */
    private void loadMore() {
        // The callbacks compare by reference, so only this exact object counts as the request's
        // own placeholder. For example, with 25 rows the placeholder becomes index 25 and
        // notifyItemInserted(25) is sent.
        final VideoBean loading = new VideoBean("load");
        list.add(loading);
        adapter.enableAnim(false);
        adapter.notifyItemInserted(list.size() - 1);
        // A new search submitted while this request is pending clears this placeholder; the answer
        // then belongs to the old query and is dropped.
        OkHttpUtils.get().url(Developer.getSearchVideos(queryString, nextPageToken, 25)).build()
                .execute(new LoadJson<SearchVideo>(builder.create(), SearchVideo.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The error path only removes the placeholder and keeps nextPageToken, so
                        // a later load-more requests the same page again.
                        if (list.isEmpty() || list.get(list.size() - 1) != loading) return;
                        list.remove(list.size() - 1);
                        adapter.enableAnim(false);
                        adapter.notifyDataChanged();
                    }

                    @Override
                    public void onResponse(SearchVideo response, int id) {
                        if (list.isEmpty() || list.get(list.size() - 1) != loading) return;
                        if (response != null) {
                            list.remove(list.size() - 1);
                            // The token is taken even when the page turns out to be empty.
                            nextPageToken = response.getNextPageToken();
                            ArrayList<VideoBean> listVideo = VideoBean.getListFromResource
                                    (response);
                            // An empty page ends paging: the adapter is told there is no more data
                            // and a toast reports it, until the next submit turns paging back on.
                            if (listVideo.size() > 0) {
                                list.addAll(listVideo);
                            } else {
                                adapter.setMoreDataAvailable(false);
                                Toast.makeText(_mActivity, _mActivity.getString(R.string
                                        .no_more_video), Toast.LENGTH_LONG).show();
                            }
                            adapter.enableAnim(false);
                            adapter.notifyDataChanged();
                        } else {
                            // A null response removes the placeholder but keeps the token, the
                            // same as on error.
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
    public void onDestroy() {
        super.onDestroy();
        // Once the context is cleared, late suggestion responses skip building a dropdown adapter.
        mContext = null;
    }

}
