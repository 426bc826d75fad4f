/*
 * Shows a two-column grid of music genres, read from the bundled genres.json asset, under a
 * toolbar with a back button and a menu. The whole list is parsed with Gson in onViewCreated, with
 * no network request. Tapping a genre asks MainActivity to show an ad and then opens
 * PlayListFragment for that genre.
 */
package free.youtube.stream.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import free.youtube.lib.widget.OverScrollDecoratorHelper;
import free.youtube.stream.music.MainActivity;
import free.youtube.stream.music.R;
import free.youtube.stream.music.base.AbsSwipeBackFragment;
import free.youtube.stream.music.data.genre.Genres;
import free.youtube.stream.music.ui.adapter.GenresAdapter;
import free.youtube.stream.music.util.Developer;

import java.util.ArrayList;

/**
 * des: List Music Fragment
 */
public class GenreFragment extends AbsSwipeBackFragment {

    @Bind(R.id.rv_channel_playlist) protected RecyclerView listView;
    @Bind(R.id.toolbar) protected Toolbar toolbar;
    private ArrayList<Genres.GenresBean> list;
    private GenresAdapter adapter;
    private GsonBuilder builder;
    private Gson gson;

    // instance method
    public static GenreFragment newInstance(){
        Bundle args = new Bundle();
        GenreFragment fragment = new GenreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // life circle
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_genre, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setTitle(getString(R.string.genres_list_title));
        initToolbarMenu(toolbar);
        initToolbarBack(toolbar);

        // The adapter gets this same list object, so filling it below and calling
        // notifyDataSetChanged is enough to show the genres.
        list = new ArrayList<>();
        adapter = new GenresAdapter(getContext());
        adapter.setList(list);
        listView.setAdapter(adapter);
        builder = new GsonBuilder();
        builder.setPrettyPrinting().serializeNulls();
        listView.setLayoutManager(new GridLayoutManager(getContext(),2));
        gson = builder.create();
        // Parses the whole asset into Genres and appends its genres in file order.
        list.addAll(gson.fromJson(Developer.getAssets(getContext().getResources(),"genres.json"), Genres.class).getGenres());
        adapter.notifyDataSetChanged();
        adapter.setOnClickItemListener(new GenresAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Genres.GenresBean> genresBeans, int pos) {
                ((MainActivity)getActivity()).showAds();
                start(PlayListFragment.newInstance(genresBeans.get(pos)));
            }
        });
        // Adds an over-scroll effect along the horizontal axis to the grid.
        OverScrollDecoratorHelper.setUpOverScroll(listView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
    }
}
