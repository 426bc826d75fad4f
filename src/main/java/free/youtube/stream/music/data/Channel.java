/*
 * Parsed model of the channel list. Its fields have no setters or constructor, so only reflective
 * JSON parsing fills them, and getters read them.
 */
package free.youtube.stream.music.data;

import java.util.List;

/**
 * The channel list asset (channels.json): {"channels":[{"name", "channelId", "thumb"}, ...]}.
 */
public class Channel {
    /**
     * Null when the JSON has no channels key.
     */
    private List<ChannelBean> channels;

    public List<ChannelBean> getChannels() {
        return channels;
    }

    public static class ChannelBean {
        private String name;
        private String channelId;
        private String thumb;

        public String getName() {
            return name;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
