/*
 * Builds the personal tab fragment with an empty argument bundle and gives PersonalFragment as the
 * screen it opens with.
 */
package free.youtube.stream.music.ui.tab;

import android.os.Bundle;

import free.youtube.stream.music.base.AbsTabFragment;
import free.youtube.stream.music.ui.fragment.PersonalFragment;
import free.youtube.support.v1.fragment.SupportFragment;

/**
 * Personal tab: a container whose first screen is PersonalFragment.
 */
public class TabPersonal extends AbsTabFragment {

    public static TabPersonal newInstance() {
        // The empty Bundle is still attached, so getArguments() is non-null from creation on.
        Bundle args = new Bundle();
        TabPersonal fragment = new TabPersonal();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SupportFragment newFirstScreen() {
        // A new PersonalFragment is created on every call; nothing is cached here.
        return PersonalFragment.newInstance();
    }
}
