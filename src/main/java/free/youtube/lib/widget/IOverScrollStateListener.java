/*
 * Callback that receives the decor plus its old and new state codes on a state change.
 */
package free.youtube.lib.widget;

public interface IOverScrollStateListener {
    void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState);
}
