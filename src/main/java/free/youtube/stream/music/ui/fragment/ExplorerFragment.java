/*
 * Builds the explorer screen with a genre entry and a three-column channel grid read from the
 * channels.json asset. Tapping the genre entry pushes the genre list onto the fragment stack.
 * Tapping a channel pushes that channel's screen, given the tapped ChannelBean.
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

import com.google.gson.Gson;

import free.youtube.stream.music.R;
import free.youtube.stream.music.base.AbsMainFragment;
import free.youtube.stream.music.data.Channel;
import free.youtube.stream.music.ui.adapter.ChannelAdapter;
import free.youtube.stream.music.util.Developer;

import java.util.ArrayList;

/**
 * Explorer tab's first screen: an entry to the genre list, and the channel grid from the
 * channels.json asset in three columns; a channel opens its videos.
 */
public class ExplorerFragment extends AbsMainFragment {

    public static ExplorerFragment newInstance() {
        Bundle args = new Bundle();
        ExplorerFragment fragment = new ExplorerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_fragment_explorer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.tab_explorer));
        initToolbarMenu(toolbar);

        // start() pushes the genre screen on top of this one, so going back returns here.
        view.findViewById(R.id.explorer_genres).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(GenreFragment.newInstance());
            }
        });

        // The asset is parsed into a Channel wrapper, and its channel list is copied into a new
        // ArrayList for the adapter.
        ArrayList<Channel.ChannelBean> channels = new ArrayList<>(new Gson().fromJson(
                Developer.getAssets(getResources(), "channels.json"), Channel.class).getChannels());
        ChannelAdapter adapter = new ChannelAdapter(getContext());
        adapter.setList(channels);
        adapter.setOnClickItemListener(new ChannelAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Channel.ChannelBean> list, int pos) {
                // The ChannelBean object itself is handed to the new fragment rather than an id or
                // an index.
                start(ChannelFragment.newInstance(list.get(pos)));
            }
        });
        RecyclerView channelView = view.findViewById(R.id.rv_explorer_channel);
        // Three columns per row, so ten channels fill four rows and the last row holds one.
        channelView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        channelView.setAdapter(adapter);
    }
}
