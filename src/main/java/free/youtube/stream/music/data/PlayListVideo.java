package free.youtube.stream.music.data;

import java.util.List;

/**
 * Gson model of a YouTube Data API v3 playlistItems list response: the page token and each
 * item's snippet with the id of its video (resourceId.videoId).
 */
public class PlayListVideo {
    private String nextPageToken;
    private List<ItemsBean> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private SnippetBean snippet;

        public SnippetBean getSnippet() {
            return snippet;
        }

        public static class SnippetBean extends SearchVideo.ItemsBean.SnippetBean {
            private ResourceIdBean resourceId;

            public ResourceIdBean getResourceId() {
                return resourceId;
            }

            public static class ResourceIdBean {
                private String videoId;

                public String getVideoId() {
                    return videoId;
                }
            }
        }
    }
}
