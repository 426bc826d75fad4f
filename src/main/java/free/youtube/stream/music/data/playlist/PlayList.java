package free.youtube.stream.music.data.playlist;

import java.io.Serializable;

/**
 * A YouTube playlist the user keeps (DataHelper stores these): its id, title, description,
 * thumbnail and number of videos, and whether it is picked in the sync dialog.
 */
public class PlayList implements Serializable {
    private String playlistId;
    private String title;
    private String description;
    private String thumbnail;
    private long numberOfVideos;
    private boolean selected;

    public PlayList(String playlistId, String title, String description, String thumbnail, long numberOfVideos) {
        this.playlistId = playlistId;
        this.title = title;
        this.description = description;
        this.thumbnail = thumbnail;
        this.numberOfVideos = numberOfVideos;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getNumberOfVideos() {
        return numberOfVideos;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
