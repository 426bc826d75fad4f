package free.youtube.stream.music.eventcustom;

/**
 * What the player page reports: ready, a state change (0 = ended, as the IFrame player numbers
 * its states) and the playing video's title.
 */
public interface YouTubeListener {
    void onReady();

    void onStateChange(int state);

    void onVideoTitle(String title);
}
