/*
 * Fades an indeterminate spinner in and out through the view's property animator, and switches
 * visibility only at the ends of the fade.
 */
package free.youtube.stream.music.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinning progress indicator that fades in (smoothToShow) and fades out (smoothToHide).
 */
public class LoadingView extends ProgressBar {

    private static final int FADE_DURATION = 300;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void smoothToShow() {
        animate().cancel();
        if (getVisibility() != VISIBLE) {
            // Alpha is reset to 0 only for a hidden view; a view caught mid-fade fades up from its
            // current alpha.
            setAlpha(0f);
            setVisibility(VISIBLE);
        }
        // Clearing the listener keeps the earlier hide's end callback from setting GONE when this
        // show finishes.
        animate().alpha(1f).setDuration(FADE_DURATION).setListener(null);
    }

    public void smoothToHide() {
        animate().cancel();
        animate().alpha(0f).setDuration(FADE_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
    }
}
