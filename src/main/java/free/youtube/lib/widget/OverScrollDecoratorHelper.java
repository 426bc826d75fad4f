package free.youtube.lib.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import free.youtube.lib.widget.adapters.IOverScrollDecoratorAdapter;

/**
 * Sets up the over-scroll bounce on a list.
 */
public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * A RecyclerView dragged past its start or end along the orientation follows the finger with
     * resistance and bounces back on release.
     */
    public static IOverScrollDecor setUpOverScroll(final RecyclerView recyclerView, int orientation) {
        final boolean vertical = orientation == ORIENTATION_VERTICAL;
        return new OverScrollBounceDecor(new IOverScrollDecoratorAdapter() {
            @Override
            public View getView() {
                return recyclerView;
            }

            @Override
            public boolean isInAbsoluteStart() {
                return vertical ? !recyclerView.canScrollVertically(-1)
                        : !recyclerView.canScrollHorizontally(-1);
            }

            @Override
            public boolean isInAbsoluteEnd() {
                return vertical ? !recyclerView.canScrollVertically(1)
                        : !recyclerView.canScrollHorizontally(1);
            }
        }, vertical);
    }
}
