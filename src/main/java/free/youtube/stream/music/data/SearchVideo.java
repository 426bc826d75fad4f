/*
 * Maps a search list response onto nested beans whose field names follow the JSON keys: a page
 * token and items, each with an id holding the video id and a snippet. PlayListVideo extends this
 * snippet class, so its fields serve both responses. A field stays null when its key is missing.
 */
package free.youtube.stream.music.data;

import java.util.List;

/**
 * Gson model of a YouTube Data API v3 search list response: the page token and, per result, the
 * video id and its snippet.
 */
public class SearchVideo {
    /**
     * Null when the response has no further page.
     */
    private String nextPageToken;
    private List<ItemsBean> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private IdBean id;
        private SnippetBean snippet;

        public IdBean getId() {
            return id;
        }

        public SnippetBean getSnippet() {
            return snippet;
        }

        public static class IdBean {
            /**
             * Set only for video results; a channel or playlist result leaves it null.
             */
            private String videoId;

            public String getVideoId() {
                return videoId;
            }
        }

        /**
         * The snippet the search, videos and playlistItems lists share.
         */
        public static class SnippetBean {
            private String publishedAt;
            private String title;
            private String description;
            private String channelTitle;
            /**
             * Only the high-resolution thumbnail is mapped; other sizes in the response are
             * ignored.
             */
            private ThumbnailsBean thumbnails;

            public String getPublishedAt() {
                return publishedAt;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getChannelTitle() {
                return channelTitle;
            }

            public ThumbnailsBean getThumbnails() {
                return thumbnails;
            }

            public static class ThumbnailsBean {
                private HighBean high;

                public HighBean getHigh() {
                    return high;
                }

                public static class HighBean {
                    private String url;

                    public String getUrl() {
                        return url;
                    }
                }
            }
        }
    }
}
