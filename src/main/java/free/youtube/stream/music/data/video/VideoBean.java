/*
 * Turns three shapes of YouTube response into lists of VideoBean and carries each bean between
 * components as a Parcelable. Search and playlistItems results go through fromSnippet, which fixes
 * the duration at "00:00". The client's Video list goes through formatDuration, which turns the
 * ISO 8601 duration into a clock string. equals and hashCode both rest on videoId, which
 * setVideoId can change, so a bean must not change its id while it sits in a hash-based set or
 * map, or it is no longer found there.
 */
package free.youtube.stream.music.data.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;

import free.youtube.stream.music.data.PlayListVideo;
import free.youtube.stream.music.data.SearchVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One video as the lists and the player show it. Two beans of one video (the same videoId) are
 * equal, so a parcelled copy is found in the play queue; a bean without an id equals only itself.
 * The chart asset (chart.json) is an array of these, by field name.
 */
public class VideoBean implements Parcelable {
    /**
     * Hours, minutes and seconds are each optional groups, so "PT45S" matches with groups 1 and 2
     * null. A duration with days, such as "P1DT2H", does not match and formats as "00:00".
     */
    private static final Pattern ISO_DURATION = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

    private String videoId;
    private String videoTitle;
    private String videoDescript;
    private String videoThumb;
    private String channelTitle;
    private String duration;
    private String publishedAt;
    /**
     * Filled only by the full constructor and the parcel; every factory in this class passes 0.
     */
    private int stt;

    /** A bean holding only an id, such as the "load" row of the lists. */
    public VideoBean(String videoId) {
        this.videoId = videoId;
    }

    public VideoBean(String videoId, String videoTitle, String videoDescript, String videoThumb,
                     String channelTitle, String duration, String publishedAt, int stt) {
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.videoDescript = videoDescript;
        this.videoThumb = videoThumb;
        this.channelTitle = channelTitle;
        this.duration = duration;
        this.publishedAt = publishedAt;
        this.stt = stt;
    }

    /**
     * Reads the seven strings and the int in exactly the order writeToParcel writes them; a change
     * to one order must be made to the other, or values land in the wrong fields.
     */
    protected VideoBean(Parcel in) {
        videoId = in.readString();
        videoTitle = in.readString();
        videoDescript = in.readString();
        videoThumb = in.readString();
        channelTitle = in.readString();
        duration = in.readString();
        publishedAt = in.readString();
        stt = in.readInt();
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(videoTitle);
        dest.writeString(videoDescript);
        dest.writeString(videoThumb);
        dest.writeString(channelTitle);
        dest.writeString(duration);
        dest.writeString(publishedAt);
        dest.writeInt(stt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A null id makes this bean unequal to every other object, even another bean with a null
        // id, which matches hashCode falling back to identity.
        if (!(o instanceof VideoBean) || videoId == null) {
            return false;
        }
        return videoId.equals(((VideoBean) o).videoId);
    }

    @Override
    public int hashCode() {
        // Two id-less beans are never equal, so they take identity hashes instead of sharing one
        // bucket.
        return videoId != null ? videoId.hashCode() : System.identityHashCode(this);
    }

    /** The results of a search list response; results without a video id are left out. */
    public static ArrayList<VideoBean> getListFromResource(SearchVideo response) {
        // Returns an empty list, never null, when the response or its items are missing.
        ArrayList<VideoBean> list = new ArrayList<>();
        if (response == null || response.getItems() == null) {
            return list;
        }
        for (SearchVideo.ItemsBean item : response.getItems()) {
            // The snippet is required too, because fromSnippet reads it without a null check.
            if (item.getId() != null && item.getId().getVideoId() != null && item.getSnippet() != null) {
                list.add(fromSnippet(item.getId().getVideoId(), item.getSnippet()));
            }
        }
        return list;
    }

    /** The videos of a playlistItems list response, by their resourceId. */
    public static ArrayList<VideoBean> getListFromResource(PlayListVideo response) {
        ArrayList<VideoBean> list = new ArrayList<>();
        if (response == null || response.getItems() == null) {
            return list;
        }
        for (PlayListVideo.ItemsBean item : response.getItems()) {
            PlayListVideo.ItemsBean.SnippetBean snippet = item.getSnippet();
            if (snippet != null && snippet.getResourceId() != null && snippet.getResourceId().getVideoId() != null) {
                list.add(fromSnippet(snippet.getResourceId().getVideoId(), snippet));
            }
        }
        return list;
    }

    /** The videos the YouTube client's videos().list gave, with their durations. */
    public static ArrayList<VideoBean> getListFromResource(List<Video> videos) {
        ArrayList<VideoBean> list = new ArrayList<>();
        // A null list gives an empty list. A video without a snippet is skipped, but one without
        // contentDetails is kept with "00:00".
        if (videos == null) {
            return list;
        }
        for (Video video : videos) {
            VideoSnippet snippet = video.getSnippet();
            if (snippet == null) {
                continue;
            }
            // Only the high thumbnail is used; without it the thumb stays null and the list
            // adapters fall back to the placeholder.
            String thumb = snippet.getThumbnails() != null && snippet.getThumbnails().getHigh() != null
                    ? snippet.getThumbnails().getHigh().getUrl() : null;
            String duration = video.getContentDetails() != null
                    ? formatDuration(video.getContentDetails().getDuration()) : "00:00";
            list.add(new VideoBean(video.getId(), snippet.getTitle(), snippet.getDescription(), thumb,
                    snippet.getChannelTitle(), duration,
                    snippet.getPublishedAt() != null ? snippet.getPublishedAt().toStringRfc3339() : null, 0));
        }
        return list;
    }

    private static VideoBean fromSnippet(String videoId, SearchVideo.ItemsBean.SnippetBean snippet) {
        String thumb = snippet.getThumbnails() != null && snippet.getThumbnails().getHigh() != null
                ? snippet.getThumbnails().getHigh().getUrl() : null;
        // These responses carry no duration, so these beans always show "00:00".
        return new VideoBean(videoId, snippet.getTitle(), snippet.getDescription(), thumb,
                snippet.getChannelTitle(), "00:00", snippet.getPublishedAt(), 0);
    }

    /** "PT1H2M3S" as "1:02:03", "PT3M5S" as "03:05". */
    private static String formatDuration(String iso) {
        // Uses matches, not find, so the whole string must fit. A null or non-matching string
        // gives "00:00", and a bare "PT" matches with all groups null and also gives "00:00".
        Matcher m = iso != null ? ISO_DURATION.matcher(iso) : null;
        if (m == null || !m.matches()) {
            return "00:00";
        }
        int h = m.group(1) != null ? Integer.parseInt(m.group(1)) : 0;
        int min = m.group(2) != null ? Integer.parseInt(m.group(2)) : 0;
        int s = m.group(3) != null ? Integer.parseInt(m.group(3)) : 0;
        // Hours appear only when above zero: "PT45S" gives min 0 and s 45, so "00:45"; "PT2H"
        // gives h 2, so "2:00:00".
        return h > 0 ? String.format("%d:%02d:%02d", h, min, s) : String.format("%02d:%02d", min, s);
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoDescript() {
        return videoDescript;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getDuration() {
        return duration;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public int getStt() {
        return stt;
    }
}
