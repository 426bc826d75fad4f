/*
 * Becomes the touch listener of the adapter's view and turns drags past either edge into a
 * translation along one axis. At rest, a move that pushes further into an edge the adapter reports
 * starts a drag. Each later move adds a third of the finger's travel to the offset. moveTo applies
 * it as translation and tells the update listener, and setState reports each change of state.
 * Release or cancel during a drag animates the offset back to zero, and a new drag cancels that
 * animation.
 */
package free.youtube.lib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import free.youtube.lib.widget.adapters.IOverScrollDecoratorAdapter;

/**
 * The bounce: a view dragged past its start or end (as its adapter tells) follows the finger at a
 * third of the distance, and slides back to rest on release. Reports every state change and
 * offset to its listeners.
 */
public class OverScrollBounceDecor implements IOverScrollDecor, View.OnTouchListener {

    /**
     * Divides the finger's travel: a 30-pixel move shifts the view by 10.
     */
    private static final float RESISTANCE = 3f;
    /**
     * Length of the return animation in milliseconds.
     */
    private static final int BOUNCE_BACK_DURATION = 400;

    private final IOverScrollDecoratorAdapter adapter;
    private final boolean vertical;
    /**
     * Never null: a stub object is used until a listener is set and whenever null is passed, so
     * callbacks need no null checks.
     */
    private IOverScrollStateListener stateListener = new ListenerStubs.OverScrollStateListenerStub();
    private IOverScrollUpdateListener updateListener = new ListenerStubs.OverScrollUpdateListenerStub();
    private int state = IOverScrollState.STATE_IDLE;
    /**
     * Axis coordinate of the previous event, from which each delta is measured.
     */
    private float lastPosition;
    /**
     * Down time of the gesture last seen; -1 before any event, so the first event always counts as
     * a new gesture.
     */
    private long lastDownTime = -1;
    /**
     * Current translation: positive when pulled past the start side, negative past the end side.
     */
    private float offset;
    /**
     * Null until the first release; kept so that a new drag can cancel it.
     */
    private ValueAnimator bounceBack;

    public OverScrollBounceDecor(IOverScrollDecoratorAdapter adapter, boolean vertical) {
        this.adapter = adapter;
        this.vertical = vertical;
        View view = adapter.getView();
        view.setOnTouchListener(this);
        // Turns off the view's built-in over-scroll effect, so only this translation shows at the
        // edges.
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public View getView() {
        return adapter.getView();
    }

    @Override
    public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
        updateListener = listener != null ? listener : new ListenerStubs.OverScrollUpdateListenerStub();
    }

    @Override
    public void setOverScrollStateListener(IOverScrollStateListener listener) {
        stateListener = listener != null ? listener : new ListenerStubs.OverScrollStateListenerStub();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float position = vertical ? event.getY() : event.getX();
        float delta = position - lastPosition;
        if (event.getDownTime() != lastDownTime) {
            // A gesture whose start a row took: only its own history tells the move.
            int history = event.getHistorySize();
            // With no history the first event of a gesture moves nothing; otherwise the delta runs
            // from the last historical sample, e.g. Y 120 after 100 gives 20.
            delta = history == 0 ? 0 : position - (vertical ? event.getHistoricalY(history - 1)
                    : event.getHistoricalX(history - 1));
        }
        lastPosition = position;
        lastDownTime = event.getDownTime();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down is never consumed, so the view still gets the gesture for its own scrolling
                // and clicks.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (state == IOverScrollState.STATE_IDLE || state == IOverScrollState.STATE_BOUNCE_BACK) {
                    // A positive delta means the finger moves down or right, which pulls the
                    // content away from its start edge.
                    if (delta > 0 && adapter.isInAbsoluteStart()) {
                        startDrag(IOverScrollState.STATE_DRAG_START_SIDE);
                    } else if (delta < 0 && adapter.isInAbsoluteEnd()) {
                        startDrag(IOverScrollState.STATE_DRAG_END_SIDE);
                    } else {
                        // Not pushing into an edge: the event is left to the view's normal
                        // scrolling.
                        return false;
                    }
                }
                // E.g. an offset of 10 and a 15-pixel move give 10 + 15 / 3 = 15.
                float next = offset + delta / RESISTANCE;
                // Dragged back past rest: the view scrolls normally again.
                if (state == IOverScrollState.STATE_DRAG_START_SIDE ? next <= 0 : next >= 0) {
                    moveTo(0);
                    setState(IOverScrollState.STATE_IDLE);
                    return false;
                }
                moveTo(next);
                // Consumed, so the view does not also scroll while it is being dragged.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == IOverScrollState.STATE_DRAG_START_SIDE
                        || state == IOverScrollState.STATE_DRAG_END_SIDE) {
                    bounceBack();
                    return true;
                }
                return false;
            default:
                // Other actions, such as an extra pointer, are consumed only while a drag is in
                // progress.
                return state == IOverScrollState.STATE_DRAG_START_SIDE
                        || state == IOverScrollState.STATE_DRAG_END_SIDE;
        }
    }

    private void startDrag(int dragState) {
        if (bounceBack != null) {
            // Stops a running bounce at its current offset, so the new drag continues from there;
            // the animation's cancel flag keeps it from setting idle afterwards.
            bounceBack.cancel();
        }
        setState(dragState);
    }

    private void bounceBack() {
        setState(IOverScrollState.STATE_BOUNCE_BACK);
        // Animates from whatever offset the drag reached down to rest.
        bounceBack = ValueAnimator.ofFloat(offset, 0f);
        bounceBack.setDuration(BOUNCE_BACK_DURATION);
        bounceBack.setInterpolator(new DecelerateInterpolator());
        bounceBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        bounceBack.addListener(new AnimatorListenerAdapter() {
            // A cancelled animation still gets onAnimationEnd; this flag keeps it from setting
            // idle over the drag that cancelled it.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    setState(IOverScrollState.STATE_IDLE);
                }
            }
        });
        bounceBack.start();
    }

    private void moveTo(float newOffset) {
        offset = newOffset;
        if (vertical) {
            getView().setTranslationY(offset);
        } else {
            getView().setTranslationX(offset);
        }
        // Passes the current state, so listeners can tell finger moves from bounce frames.
        updateListener.onOverScrollUpdate(this, state, offset);
    }

    private void setState(int newState) {
        int oldState = state;
        state = newState;
        // Setting the same state again is not reported.
        if (oldState != newState) {
            stateListener.onOverScrollStateChange(this, oldState, newState);
        }
    }
}
