/*
 * Adds row offsets and paints one drawable into them: getItemOffsets reserves the space below each
 * row (and above the first), and onDraw fills that same space, so both must agree on which rows
 * get a divider.
 */
package free.youtube.stream.music.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider between the rows of a vertical list, and optionally above the first and below
 * the last row. A null divider means the theme's android:listDivider.
 */
public class DivideItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final boolean showFirstDivider;
    private final boolean showLastDivider;

    public DivideItemDecoration(Context context, Drawable divider, boolean showFirstDivider,
                                boolean showLastDivider) {
        // The theme lookup can still return null when the theme has no listDivider; height() and
        // onDraw treat that as no divider at all.
        if (divider == null) {
            TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.listDivider });
            divider = a.getDrawable(0);
            a.recycle();
        }
        this.divider = divider;
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }

    private int height() {
        // At least 1px, because drawables such as a plain color report an intrinsic height of -1
        // or 0; with no divider the offset is 0.
        return divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows being removed or animated have no adapter position and get no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position == 0 && showFirstDivider) {
            outRect.top = height();
        }
        // With 5 items, rows 0 to 3 always get a bottom gap; row 4 gets one only when
        // showLastDivider is set.
        if (position < state.getItemCount() - 1 || showLastDivider) {
            outRect.bottom = height();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (position == 0 && showFirstDivider) {
                int bottom = child.getTop();
                // Drawn inside the top offset reserved for row 0, just above the child's top edge.
                divider.setBounds(left, bottom - height(), right, bottom);
                divider.draw(c);
            }
            if (position < state.getItemCount() - 1 || showLastDivider) {
                int top = child.getBottom();
                // Drawn inside the bottom offset reserved for this row, just below the child's
                // bottom edge.
                divider.setBounds(left, top, right, top + height());
                divider.draw(c);
            }
        }
    }
}
