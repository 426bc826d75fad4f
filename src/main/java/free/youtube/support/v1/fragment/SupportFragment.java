package free.youtube.support.v1.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Screen side of the fragment framework (see SupportActivity). _mActivity is the hosting
 * SupportActivity from onAttach on.
 */
public class SupportFragment extends Fragment {
    /**
     * Launch modes of start: STANDARD always adds; SINGLETASK brings back an instance of the same
     * class already in the manager.
     */
    public static final int STANDARD = 0;
    public static final int SINGLETASK = 2;

    protected SupportActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) context;
    }

    /**
     * Pushes a screen in this screen's container: this one is hidden and the step goes on the
     * back stack of the manager holding this screen, with the activity's animations.
     */
    public void start(SupportFragment toFragment) {
        SupportActivity.startIn(getFragmentManager(), this, toFragment, STANDARD,
                _mActivity.getFragmentAnimator());
    }

    /**
     * Pops the last step of the manager holding this screen.
     */
    public void pop() {
        getFragmentManager().popBackStack();
    }

    /**
     * Adds the first screen of a container inside this fragment's view, in its child manager.
     */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        SupportActivity.loadRootIn(getChildFragmentManager(), containerId, toFragment);
    }

    /**
     * Back reaches the deepest visible screen first, then its parents; true when handled here.
     */
    public boolean onBackPressedSupport() {
        return false;
    }
}
