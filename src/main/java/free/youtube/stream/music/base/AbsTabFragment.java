package free.youtube.stream.music.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import free.youtube.stream.music.R;
import free.youtube.support.v1.fragment.SupportFragment;

/**
 * A tab's container: it loads the tab's first screen as the root of its own child container, so
 * the screens started from inside the tab are pushed in this container and hide with it.
 */
public abstract class AbsTabFragment extends SupportFragment {

    protected abstract SupportFragment newFirstScreen();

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
            loadRootFragment(R.id.tab_container, newFirstScreen());
        }
    }
}
