/*
 * Shows a ranked list parsed from the chart.json asset in a vertical list. A tap runs a video
 * search on the tapped entry's title and writes the first result's id onto that entry. It then
 * hands the whole list to the playback service, starting at the tapped position. The search runs
 * asynchronously, so playback starts only when its callback arrives. One Gson instance parses both
 * the asset and the search responses.
 */
package free.youtube.stream.music.ui.fragment;

import android.content.Context;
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
import free.youtube.stream.music.base.AbsMainFragment;
import free.youtube.stream.music.data.SearchVideo;
import free.youtube.stream.music.data.video.VideoBean;
import free.youtube.stream.music.streamservice.PlayBackService;
import free.youtube.stream.music.task.LoadJson;
import free.youtube.stream.music.ui.adapter.ChartAdapter;
import free.youtube.stream.music.util.Developer;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;

/**
 * Home tab's first screen: the ranked chart from the chart.json asset. A tap looks the entry's
 * video up by its title, sets the found id on the entry and plays the whole chart as "chart_list"
 * from that entry.
 */
public class ChartFragment extends AbsMainFragment {
    /**
     * Shared by the asset parsing in onViewCreated and the LoadJson callback in playChart.
     */
    private Gson gson = new Gson();

    public static ChartFragment newInstance() {
        Bundle args = new Bundle();
        ChartFragment fragment = new ChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_fragment_chart, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.tab_trending));
        initToolbarMenu(toolbar);

        // The array is copied into an ArrayList<Object> because ChartAdapter and its click
        // listener work with Object lists; playChart casts each element back to VideoBean.
        ArrayList<Object> list = new ArrayList<Object>(Arrays.asList(
                gson.fromJson(Developer.getAssets(getResources(), "chart.json"), VideoBean[].class)));
        ChartAdapter adapter = new ChartAdapter(getContext());
        adapter.setList(list);
        adapter.setOnClickItemListener(new ChartAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int pos) {
                playChart(list, pos);
            }
        });
        RecyclerView chartView = view.findViewById(R.id.rv_chart);
        chartView.setLayoutManager(new LinearLayoutManager(getContext()));
        chartView.setAdapter(adapter);
        OverScrollDecoratorHelper.setUpOverScroll(chartView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    private void playChart(final ArrayList<Object> list, final int pos) {
        // The callbacks use the application context for toasts and for starting playback, since
        // they can run after this fragment is gone.
        final Context context = getContext().getApplicationContext();
        final VideoBean entry = (VideoBean) list.get(pos);
        // The entry's title is the search query; only the first item of the response is used.
        OkHttpUtils.get().url(Developer.getSearchVideos(entry.getVideoTitle(), null, 1)).build()
                .execute(new LoadJson<SearchVideo>(gson, SearchVideo.class) {
                    @Override
                    public void onResponse(SearchVideo response, int id) {
                        // A null response or an empty result shows an error toast, and the entry
                        // keeps whatever video id it had.
                        if (response == null || response.getItems().isEmpty()) {
                            Toast.makeText(context, R.string.youtube_error_unknown, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The id is written onto the VideoBean held in the adapter's own list, so
                        // it is still set the next time the list is played.
                        entry.setVideoId(response.getItems().get(0).getId().getVideoId());
                        // Copies the Object list into a VideoBean list for the service; every
                        // element came from the VideoBean[] asset array, so each cast holds.
                        ArrayList<VideoBean> chart = new ArrayList<>();
                        for (Object item : list) {
                            chart.add((VideoBean) item);
                        }
                        // The position indexes the list as shown, so tapping the third row passes
                        // 2 and playback starts at that entry.
                        PlayBackService.playVideoFromPlayList(context, "chart_list", chart, pos);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only shows a toast; nothing is stored or played.
                        Toast.makeText(context, "Network Error", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
