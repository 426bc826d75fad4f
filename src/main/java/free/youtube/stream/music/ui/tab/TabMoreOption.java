package free.youtube.stream.music.ui.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import free.youtube.stream.music.R;
import free.youtube.stream.music.ui.fragment.MoreOptionFragment;
import free.youtube.support.v1.fragment.SupportFragment;

/**
 * More tab: a container whose first screen is MoreOptionFragment.
 * The screens started from inside the tab are pushed in this container's own child manager, so
 * they stay in the tab and hide with it.
 */
public class TabMoreOption extends SupportFragment {

    public static TabMoreOption newInstance() {
        Bundle args = new Bundle();
        TabMoreOption fragment = new TabMoreOption();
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
            loadRootFragment(R.id.tab_container, MoreOptionFragment.newInstance());
        }
    }
}
