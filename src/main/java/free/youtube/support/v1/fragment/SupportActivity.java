package free.youtube.support.v1.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import free.youtube.support.v1.fragment.anim.FragmentAnimator;

import java.util.List;

/**
 * Activity side of the fragment framework. Screens are SupportFragments: start() adds a screen in
 * the container of the screen it comes from, hides that one and keeps the step on that fragment
 * manager's back stack, so a screen pushed from inside a container fragment stays in that
 * container's child manager. Back goes first to the deepest visible screen (onBackPressedSupport,
 * then its parents'), then pops the innermost back stack that has an entry, then finishes.
 */
public class SupportActivity extends AppCompatActivity {
    private FragmentAnimator mFragmentAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentAnimator = onCreateFragmentAnimator();
    }

    /**
     * The animations every start() runs; the default runs none.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        return mFragmentAnimator;
    }

    /**
     * Adds the first screen of a container; it goes on no back stack.
     */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        loadRootIn(getSupportFragmentManager(), containerId, toFragment);
    }

    public void start(SupportFragment toFragment) {
        start(toFragment, SupportFragment.STANDARD);
    }

    /**
     * Starts from the activity's top screen (the last added one that is not hidden), in its
     * container. With SupportFragment.SINGLETASK an instance of the same class already in the
     * manager is brought back instead: the screens pushed after it are popped and it is shown in
     * place of the top one; a new SINGLETASK screen goes on no back stack.
     */
    public void start(SupportFragment toFragment, int launchMode) {
        FragmentManager fm = getSupportFragmentManager();
        startIn(fm, topIn(fm), toFragment, launchMode, mFragmentAnimator);
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return findIn(getSupportFragmentManager(), fragmentClass);
    }

    /**
     * Shows one screen and hides another in one transaction, on no back stack.
     */
    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().show(showFragment);
        if (hideFragment != null && hideFragment != showFragment) {
            ft.hide(hideFragment);
        }
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        for (Fragment f = activeIn(getSupportFragmentManager()); f != null; f = f.getParentFragment()) {
            if (f instanceof SupportFragment && ((SupportFragment) f).onBackPressedSupport()) {
                return;
            }
        }
        onBackPressedSupport();
    }

    /**
     * Back that no screen took: pops the innermost back stack on the visible path, or finishes
     * when none has an entry.
     */
    public void onBackPressedSupport() {
        for (Fragment f = activeIn(getSupportFragmentManager()); f != null; f = f.getParentFragment()) {
            FragmentManager manager = f.getFragmentManager();
            if (manager != null && manager.getBackStackEntryCount() > 0) {
                manager.popBackStack();
                return;
            }
        }
        finish();
    }

    static void loadRootIn(FragmentManager fm, int containerId, SupportFragment toFragment) {
        fm.beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName())
                .commit();
    }

    static void startIn(FragmentManager fm, SupportFragment from, SupportFragment to, int launchMode,
                        FragmentAnimator animator) {
        String tag = to.getClass().getName();
        if (launchMode == SupportFragment.SINGLETASK) {
            SupportFragment there = findIn(fm, to.getClass());
            if (there != null) {
                popAbove(fm, there);
                FragmentTransaction show = fm.beginTransaction().show(there);
                if (from != there) {
                    show.hide(from);
                }
                show.commit();
                return;
            }
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (animator != null) {
            ft.setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(),
                    animator.getPopExit());
        }
        // The new screen goes in the caller's container (a fragment's id is its container's id).
        ft.add(from.getId(), to, tag).hide(from);
        // A SINGLETASK screen (a tab) is switched to by show and hide, never popped by back.
        if (launchMode != SupportFragment.SINGLETASK) {
            ft.addToBackStack(tag);
        }
        ft.commit();
    }

    /**
     * Pops every back stack entry pushed after the one that added the fragment; for a root
     * fragment (added on no back stack) that is every entry.
     */
    private static void popAbove(FragmentManager fm, SupportFragment fragment) {
        int count = fm.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
            if (fragment.getTag() != null && fragment.getTag().equals(entry.getName())) {
                fm.popBackStack(entry.getId(), 0);
                return;
            }
        }
        if (count > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    static <T extends SupportFragment> T findIn(FragmentManager fm, Class<T> fragmentClass) {
        for (Fragment f : fm.getFragments()) {
            if (f != null && f.getClass() == fragmentClass) {
                return fragmentClass.cast(f);
            }
        }
        return null;
    }

    /**
     * The last added screen of the manager that is not hidden, else the last added one.
     */
    static SupportFragment topIn(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        SupportFragment last = null;
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment) {
                if (!f.isHidden()) {
                    return (SupportFragment) f;
                }
                if (last == null) {
                    last = (SupportFragment) f;
                }
            }
        }
        return last;
    }

    /**
     * The deepest visible screen: the top visible screen of the manager, or the deepest visible
     * screen of its child manager when it has one.
     */
    static SupportFragment activeIn(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden()) {
                SupportFragment child = activeIn(f.getChildFragmentManager());
                return child != null ? child : (SupportFragment) f;
            }
        }
        return null;
    }
}
