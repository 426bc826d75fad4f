package free.youtube.stream.music.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.app.AppCompatDelegate;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers: screen sizes, assets, the debug log, and the YouTube Data API addresses.
 */
public class Developer {
    /**
     * The YouTube Data API's root address; the requests go to YOUTUBE_API_URL + "youtube/v3/...".
     * It is public and not final, so a run or a test can point the app at another server.
     */
    public static String YOUTUBE_API_URL = "https://www.googleapis.com/";
    private static final String API_KEY = "YOUR_API_KEY";
    /** How many times MainActivity.showAds has been asked. */
    public static int COUNT_AD_FULL = 0;

    public static int getWidthScreen(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightScreen(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The system navigation bar's height in px, 0 where the platform has none. */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static float px2dp(Context context, float px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return px / metrics.density;
    }

    /** The height of a 16:9 picture of the given width. */
    public static int sixteenToNine(int width) {
        return width * 9 / 16;
    }

    public static void updateNightMode(Context context, boolean isNightMode) {
        AppCompatDelegate.setDefaultNightMode(isNightMode ? AppCompatDelegate.MODE_NIGHT_YES
                : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static void debugMsg(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    /** The asset's text (UTF-8), or null when it cannot be read. */
    public static String getAssets(Resources resources, String name) {
        try {
            InputStream in = resources.getAssets().open(name);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isRunningService(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Videos matching the query, max a page, from the page the token names (null: the first). */
    public static String getSearchVideos(String query, String pageToken, int max) {
        return api("search", pageToken, max) + "&type=video&q=" + Uri.encode(query);
    }

    /** Videos related to the given one. */
    public static String getSuggestVideos(String videoId, String pageToken, int max) {
        return api("search", pageToken, max) + "&type=video&relatedToVideoId=" + Uri.encode(videoId);
    }

    /** A channel's videos, newest first. */
    public static String getChannelVideos(String channelId, String pageToken, String region, int max) {
        return api("search", pageToken, max) + "&type=video&order=date&channelId=" + Uri.encode(channelId)
                + "&regionCode=" + Uri.encode(region);
    }

    /** A playlist's first page of videos. */
    public static String getVideos(String playListId, String region, int max) {
        return getVideos(playListId, region, max, null);
    }

    /** A playlist's videos from the page the token names. */
    public static String getVideos(String playListId, String region, int max, String pageToken) {
        return api("playlistItems", pageToken, max) + "&playlistId=" + Uri.encode(playListId);
    }

    /** One video's details, by its id. */
    public static String getVideoInfo(String videoId) {
        return YOUTUBE_API_URL + "youtube/v3/videos?part=snippet&key=" + API_KEY + "&id=" + Uri.encode(videoId);
    }

    private static String api(String resource, String pageToken, int max) {
        return YOUTUBE_API_URL + "youtube/v3/" + resource + "?part=snippet&key=" + API_KEY + "&maxResults=" + max
                + (pageToken != null ? "&pageToken=" + Uri.encode(pageToken) : "");
    }
}
