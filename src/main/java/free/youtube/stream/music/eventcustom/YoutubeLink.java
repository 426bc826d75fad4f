/*
 * Turns an incoming Intent into a video id and starts YoutubeLinkService with it. onCreate calls
 * handleIntent, which picks a path by action: a view action reads the Intent's data URI, Play_GCM
 * builds a watch URL from the video_id extra, and a send action parses the shared text. All three
 * paths end in startPlay, which pulls the id from a youtube.com or youtu.be URI.
 */
package free.youtube.stream.music.eventcustom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import free.youtube.stream.music.streamservice.YoutubeLinkService;
import free.youtube.stream.music.util.Developer;
import free.youtube.support.v1.fragment.SupportActivity;

/**
 * Activity with no screen of its own. It passes any recognised link to YoutubeLinkService and
 * always finishes in onCreate, whatever handleIntent returns.
 */
public class YoutubeLink extends SupportActivity {
    private static final String TAG = "YoutubeLink.class";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!handleIntent(this, getIntent())){

        }
        finish();
    }

    /**
     * Returns false for a null Intent, an unhandled action, a Play_GCM Intent without video_id or
     * a send Intent without text. The other paths return true, because startPlay and both catch
     * blocks yield true.
     */
    private boolean handleIntent(Context context, Intent intent) {
        boolean result = false;
        if (intent == null)
            return false;
        String action;
        // For ACTION_SEND the loop condition is false after the first pass, and every other branch
        // returns, so the body runs once.
        do {
            action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                return play(intent,context);
            } else if ("Play_GCM".equals(action)) {
                String url = "https://www.youtube.com/watch?v="+intent.getStringExtra("video_id");
                if (intent.getStringExtra("video_id") != null) {
                    try {
                        return startPlay(context, Uri.parse(url));
                    }
                    catch (Exception e) {

                    }
                    // Reached only when startPlay throws; the Intent still counts as handled.
                    return true;
                }
                else
                    return false;
            }
            else if (Intent.ACTION_SEND.equals(action)) {
                result = checkVideoId(intent,context);

            } else {
                // No action, or one this activity does not handle.
                return false;
            }
        } while (!Intent.ACTION_SEND.equals(action));
        return result;
    }

    private boolean startPlay(Context context, Uri uri) {
        if (uri != null) {
            String host = uri.getHost();
            if (host != null) {
                // endsWith also accepts subdomains such as m.youtube.com, where the id comes from
                // the v query parameter; a youtube.com URL without v starts nothing.
                if (host.endsWith("youtube.com")) {
                    String videoId = uri.getQueryParameter("v");
                    Developer.debugMsg(TAG,host);
                    if (videoId != null){
                        YoutubeLinkService.start(context, videoId, 0);
                    }
                } else if (host.equalsIgnoreCase("youtu.be")) {
                    String videoId = uri.getLastPathSegment();
                    if (!TextUtils.isEmpty(videoId)) {
                        YoutubeLinkService.start(context, videoId, 0);
                    }
                }
            }

        }
        // Returns true even when no id was found or the host matched neither case.
        return true;
    }

    private boolean checkVideoId(Intent intent, Context context) {
        String url = intent.getStringExtra(Intent.EXTRA_TEXT);
        boolean result;
        if (url == null)
            result = false;
        else {
            try {
                result = startPlay(context, Uri.parse(url));
            } catch (Exception e) {
                result = true;
            }
        }
        return result;
    }

    private boolean play(Intent intent, Context context) {
        return startPlay(context,intent.getData());
    }
}
