package free.youtube.stream.music.data.video;

import free.youtube.stream.music.data.SearchVideo;

import java.util.List;

/**
 * Gson model of a YouTube Data API v3 videos list response: each video's id and snippet.
 */
public class VideoJson {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String id;
        private SearchVideo.ItemsBean.SnippetBean snippet;

        public String getId() {
            return id;
        }

        public SearchVideo.ItemsBean.SnippetBean getSnippet() {
            return snippet;
        }
    }
}
