/*
 * Builds the more-options tab fragment with an empty argument bundle and gives MoreOptionFragment
 * as the screen it opens with.
 */
package free.youtube.stream.music.ui.tab;

import android.os.Bundle;

import free.youtube.stream.music.base.AbsTabFragment;
import free.youtube.stream.music.ui.fragment.MoreOptionFragment;
import free.youtube.support.v1.fragment.SupportFragment;

/**
 * More tab: a container whose first screen is MoreOptionFragment.
 */
public class TabMoreOption extends AbsTabFragment {

    public static TabMoreOption newInstance() {
        // The empty Bundle is still attached, so getArguments() is non-null from creation on.
        Bundle args = new Bundle();
        TabMoreOption fragment = new TabMoreOption();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SupportFragment newFirstScreen() {
        // A new MoreOptionFragment is created on every call; nothing is cached here.
        return MoreOptionFragment.newInstance();
    }
}
