/*
 * Declares what an over-scroll decorator exposes: its view and registration points for update and
 * state listeners.
 */
package free.youtube.lib.widget;

import android.view.View;

public interface IOverScrollDecor {
    View getView();

    void setOverScrollUpdateListener(IOverScrollUpdateListener listener);

    void setOverScrollStateListener(IOverScrollStateListener listener);
}
