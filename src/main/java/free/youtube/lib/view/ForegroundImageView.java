/*
 * Draws the android:foreground drawable over an AppCompat image view below API 23, where the
 * constructor reads the attribute itself. From API 23 the field stays null and each override only
 * calls the superclass. The state, hotspot and jump overrides keep the drawable in step with the
 * view, and draw paints it last.
 */
package free.youtube.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that draws its android:foreground (e.g. the touch ripple) over its content. Views do
 * that themselves from API 23; below, this class draws it.
 */
public class ForegroundImageView extends AppCompatImageView {

    /**
     * Null from API 23 on, or when the layout sets no foreground; every use checks for null first.
     */
    private Drawable foregroundCompat;

    public ForegroundImageView(Context context) {
        this(context, null);
    }

    public ForegroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The attribute array has one entry, so the foreground is at index 0; the TypedArray
            // is recycled once it has been read.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.foreground });
            foregroundCompat = a.getDrawable(0);
            a.recycle();
            if (foregroundCompat != null) {
                // With the view as its callback, an animating drawable such as a ripple asks this
                // view to redraw; verifyDrawable must accept it for those requests to count.
                foregroundCompat.setCallback(this);
            }
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without the second test, invalidations from the foreground would be rejected as coming
        // from a drawable the view does not own.
        return super.verifyDrawable(who) || who == foregroundCompat;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (foregroundCompat != null && foregroundCompat.isStateful()) {
            // Pressed and focused states reach the foreground here, which is what starts a ripple
            // or a state-list change.
            foregroundCompat.setState(getDrawableState());
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (foregroundCompat != null) {
            foregroundCompat.jumpToCurrentState();
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (foregroundCompat != null) {
            // Moves the ripple's origin to the touch point; DrawableCompat applies it only where
            // the platform supports hotspots.
            DrawableCompat.setHotspot(foregroundCompat, x, y);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (foregroundCompat != null) {
            // Bounds are set on every draw, so the foreground covers the whole view, padding
            // included, after any resize.
            foregroundCompat.setBounds(0, 0, getWidth(), getHeight());
            foregroundCompat.draw(canvas);
        }
    }
}
