/*
 * Integer codes for four over-scroll states: idle, dragging at either side, and bouncing back.
 */
package free.youtube.lib.widget;

public interface IOverScrollState {
    int STATE_IDLE = 0;
    int STATE_DRAG_START_SIDE = 1;
    int STATE_DRAG_END_SIDE = 2;
    int STATE_BOUNCE_BACK = 3;
}
