/*
 * Builds the explorer tab fragment with an empty argument bundle and gives ExplorerFragment as the
 * screen it opens with.
 */
package free.youtube.stream.music.ui.tab;

import android.os.Bundle;

import free.youtube.stream.music.base.AbsTabFragment;
import free.youtube.stream.music.ui.fragment.ExplorerFragment;
import free.youtube.support.v1.fragment.SupportFragment;

/**
 * Explorer tab: a container whose first screen is ExplorerFragment.
 */
public class TabExplorer extends AbsTabFragment {

    public static TabExplorer newInstance() {
        // The empty Bundle is still attached, so getArguments() is non-null from creation on.
        Bundle args = new Bundle();
        TabExplorer fragment = new TabExplorer();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SupportFragment newFirstScreen() {
        // A new ExplorerFragment is created on every call; nothing is cached here.
        return ExplorerFragment.newInstance();
    }
}
