package free.youtube.stream.music.data.playlist;

/**
 * Gson model of one item of a YouTube Data API v3 playlists list response: the playlist's id,
 * snippet and number of videos (contentDetails.itemCount).
 */
public class PlaylistItem {
    private String id;
    private PlaylistSnippet snippet;
    private ContentDetails contentDetails;

    public String getId() {
        return id;
    }

    public PlaylistSnippet getSnippet() {
        return snippet;
    }

    public ContentDetails getContentDetails() {
        return contentDetails;
    }

    public static class ContentDetails {
        private long itemCount;

        public long getItemCount() {
            return itemCount;
        }
    }
}
