/*
 * Reports a wrapped view and whether it sits at its absolute start or end edge.
 */
package free.youtube.lib.widget.adapters;

import android.view.View;

public interface IOverScrollDecoratorAdapter {
    View getView();

    boolean isInAbsoluteStart();

    boolean isInAbsoluteEnd();
}
