/*
 * Empty implementations of both over-scroll listener interfaces; classes nested in an interface
 * are implicitly public and static, so callers can extend them and override only what they need.
 */
package free.youtube.lib.widget;

public interface ListenerStubs {
    public class OverScrollUpdateListenerStub implements IOverScrollUpdateListener {
        @Override
        public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
        }
    }

    public class OverScrollStateListenerStub implements IOverScrollStateListener {
        @Override
        public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
        }
    }

}
