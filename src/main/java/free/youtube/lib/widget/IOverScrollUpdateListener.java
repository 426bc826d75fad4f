/*
 * Callback that receives the decor, a state code and a float offset on each update call.
 */
package free.youtube.lib.widget;

public interface IOverScrollUpdateListener {
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
