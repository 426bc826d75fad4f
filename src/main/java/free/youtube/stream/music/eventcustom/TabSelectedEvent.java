/*
 * Holds one int position, set by the constructor, in a public field.
 */
package free.youtube.stream.music.eventcustom;

public class TabSelectedEvent {
    public int position;
    public TabSelectedEvent(int position) {
        this.position = position;
    }
}
