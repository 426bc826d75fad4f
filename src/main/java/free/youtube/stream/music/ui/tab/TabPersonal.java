package free.youtube.stream.music.ui.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import free.youtube.stream.music.R;
import free.youtube.stream.music.ui.fragment.PersonalFragment;
import free.youtube.support.v1.fragment.SupportFragment;

/**
 * Personal tab: a container whose first screen is PersonalFragment.
 * The screens started from inside the tab are pushed in this container's own child manager, so
 * they stay in the tab and hide with it.
 */
public class TabPersonal extends SupportFragment {

    public static TabPersonal newInstance() {
        Bundle args = new Bundle();
        TabPersonal fragment = new TabPersonal();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_tab_container, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager has restored the tab's screens itself.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.tab_container, PersonalFragment.newInstance());
        }
    }
}
