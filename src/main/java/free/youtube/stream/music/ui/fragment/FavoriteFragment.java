/*
 * Lists the favourite videos read from the local SQLite database in a vertical list. A tap passes
 * the whole list and the tapped position to the playback service and sends an analytics event. The
 * database is read once, when the view is created, so changes made while the screen is open do not
 * show until the view is built again.
 */
package free.youtube.stream.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;

import free.youtube.lib.widget.OverScrollDecoratorHelper;
import free.youtube.stream.music.R;
import free.youtube.stream.music.app.App;
import free.youtube.stream.music.base.AbsSwipeBackFragment;
import free.youtube.stream.music.data.DataHelper;
import free.youtube.stream.music.data.video.VideoBean;
import free.youtube.stream.music.streamservice.PlayBackService;
import free.youtube.stream.music.ui.adapter.HoriVideoAdapter;

import java.util.ArrayList;

/**
 * The favourite videos stored in the database; a tap plays the whole list from that video.
 */
public class FavoriteFragment extends AbsSwipeBackFragment {
    /** The id the player gets for this list, so playing it again keeps the queue. */
    private static final String FAVORITE_LIST = "favorite_list";

    /**
     * These view references are set in onCreateView and cleared in onDestroyView.
     */
    private Toolbar toolbar;
    private RecyclerView favoriteView;
    private HoriVideoAdapter adapter;

    public static FavoriteFragment newInstance() {
        FavoriteFragment fragment = new FavoriteFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_favorite, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.favorite_toolbar);
        favoriteView = (RecyclerView) view.findViewById(R.id.rv_favorite_video);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setTitle(getString(R.string.personal_favorite_title));
        initToolbarBack(toolbar);
        initToolbarMenu(toolbar);
        // Opens the database, reads all favourites once and closes it right away, so no connection
        // stays open while the screen shows.
        DataHelper helper = new DataHelper(getContext(), "db.sqlite");
        ArrayList<VideoBean> list = helper.getAllFavorite();
        helper.close();
        adapter = new HoriVideoAdapter(getContext());
        adapter.setList(list);
        adapter.setOnClickItemListener(new HoriVideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<VideoBean> list, int pos) {
                // The list handed over is the adapter's list, in the order the database returned
                // it, and pos indexes that same list.
                PlayBackService.playVideoFromPlayList(getContext(), FAVORITE_LIST, list, pos);
                // One analytics event is sent for each tap that starts playback.
                App.tracker().send(new HitBuilders.EventBuilder("Action", "playvideo")
                        .setLabel("PlayVideo")
                        .build());
            }
        });
        // Vertical, not reversed, so the first favourite returned is at the top.
        favoriteView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        favoriteView.setAdapter(adapter);
        OverScrollDecoratorHelper.setUpOverScroll(favoriteView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    @Override
    public void onDestroyView() {
        // The view references are dropped so the fragment does not hold a destroyed view
        // hierarchy; the adapter is recreated in onViewCreated anyway.
        toolbar = null;
        favoriteView = null;
        super.onDestroyView();
    }
}
