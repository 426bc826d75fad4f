package free.youtube.stream.music.data.genre;

import java.io.Serializable;
import java.util.List;

/**
 * The genre list asset (genres.json): {"genres":[{"genreTitle", "playListId", "thumb"}, ...]},
 * where thumb names an image in res/raw.
 */
public class Genres {
    private List<GenresBean> genres;

    public List<GenresBean> getGenres() {
        return genres;
    }

    public static class GenresBean implements Serializable {
        private String genreTitle;
        private String playListId;
        private String thumb;

        public String getGenreTitle() {
            return genreTitle;
        }

        public String getPlayListId() {
            return playListId;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
