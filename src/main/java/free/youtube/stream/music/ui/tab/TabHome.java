/*
 * Builds the home tab fragment with an empty argument bundle and gives ChartFragment as the screen
 * it opens with.
 */
package free.youtube.stream.music.ui.tab;

import android.os.Bundle;

import free.youtube.stream.music.base.AbsTabFragment;
import free.youtube.stream.music.ui.fragment.ChartFragment;
import free.youtube.support.v1.fragment.SupportFragment;

/**
 * Home tab: a container whose first screen is ChartFragment.
 */
public class TabHome extends AbsTabFragment {

    public static TabHome newInstance() {
        // The empty Bundle is still attached, so getArguments() is non-null from creation on.
        Bundle args = new Bundle();
        TabHome fragment = new TabHome();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SupportFragment newFirstScreen() {
        // A new ChartFragment is created on every call; nothing is cached here.
        return ChartFragment.newInstance();
    }
}
