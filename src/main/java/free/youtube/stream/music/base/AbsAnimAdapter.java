package free.youtube.stream.music.base;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Base of the app's RecyclerView adapters: runs the item animators of getAnimators on each row as
 * it is bound. With firstOnly, a row animates only the first time its position shows.
 */
public abstract class AbsAnimAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final Context context;
    private int duration = 300;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean firstOnly = true;
    private boolean enableAnim = true;
    private int lastPosition = -1;

    public AbsAnimAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected abstract Animator[] getAnimators(View view);

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        View view = holder.itemView;
        if (enableAnim && (!firstOnly || position > lastPosition)) {
            for (Animator animator : getAnimators(view)) {
                animator.setDuration(duration);
                animator.setInterpolator(interpolator);
                animator.start();
            }
            lastPosition = position;
        } else {
            // A recycled row may still be mid-animation: show it at rest.
            view.setAlpha(1f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setTranslationX(0f);
            view.setTranslationY(0f);
        }
    }

    public void enableAnim(boolean enableAnim) {
        this.enableAnim = enableAnim;
    }

    public boolean isEnableAnim() {
        return enableAnim;
    }

    public void setFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
