package free.youtube.support.v1.fragment.anim;

import free.youtube.stream.music.R;

/**
 * A pushed screen slides up from the bottom over the one it hides; a popped one slides back down.
 */
public class VerticalAnimation extends FragmentAnimator {
    public VerticalAnimation() {
        super(R.anim.v_fragment_enter, R.anim.v_fragment_exit, R.anim.v_fragment_pop_enter,
                R.anim.v_fragment_pop_exit);
    }
}
