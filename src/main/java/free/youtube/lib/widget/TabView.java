/*
 * Abstract checkable tab built on a frame layout; subclasses must implement badge display along
 * with the Checkable methods.
 */
package free.youtube.lib.widget;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

public abstract class TabView extends FrameLayout implements Checkable {
    public TabView(Context context) {
        super(context);
    }

    /**
     * Returns a TabView so that setting a badge can be chained with other calls.
     */
    public abstract TabView setBadge(int itemCount);
}
