/*
 * IntentService that turns a video id into playback. start builds the Intent through startIntent
 * and starts the service. onHandleIntent reads the id on the worker thread and shows an error
 * toast if it is missing; otherwise it posts to the main looper an asynchronous OkHttp GET for the
 * video's details. LoadJson parses the JSON with Gson into VideoJson, the first item becomes a
 * one-entry VideoBean list passed to PlayBackService, and then AdHelper.popUpAd is called.
 */
package free.youtube.stream.music.streamservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

import free.youtube.stream.music.data.video.VideoBean;
import free.youtube.stream.music.data.video.VideoJson;
import free.youtube.stream.music.task.LoadJson;
import free.youtube.stream.music.util.AdHelper;
import free.youtube.stream.music.util.Developer;

import java.util.ArrayList;

public class YoutubeLinkService extends IntentService{

    public YoutubeLinkService() {
        super("YoutubeLinkService");
    }

    /**
     * Shared by every startIntent call. It is created once and its extras are overwritten each
     * time, so an Intent returned earlier now holds the latest id and start time.
     */
    private static Intent intent;

    @Override
    protected void onHandleIntent(Intent intent) {
        String videoId = getVideoId(intent);
        if (videoId == null) {
            // Shown from the main looper: this worker thread's looper quits when the service ends.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),"Get Video Error",Toast.LENGTH_LONG).show();
                }
            });
        }
        else {
            // The request and its callback start from the main thread. onHandleIntent returns
            // right after posting, without waiting for the response.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.setPrettyPrinting().serializeNulls();
                    OkHttpUtils.get().url(Developer.getVideoInfo(videoId)).build().execute(new LoadJson<VideoJson>(gsonBuilder.create(),VideoJson.class) {
                        @Override
                        public void onResponse(VideoJson response, int id) {
                            // A null response, a missing items list or an empty one ends the
                            // callback without any toast.
                            if (response != null && response.getItems() != null && !response.getItems().isEmpty()) {
                                VideoJson.ItemsBean item = response.getItems().get(0);
                                ArrayList<VideoBean> list = new ArrayList<VideoBean>();
                                Developer.debugMsg(item.getId(),item.getSnippet().getTitle());
                                // Duration is passed as the literal "0:0" and the last argument as
                                // 0; the thumbnail URL is the high one.
                                list.add(0,
                                        new VideoBean(item.getId(),item.getSnippet().getTitle(),item.getSnippet().getDescription(),item.getSnippet().getThumbnails().getHigh().getUrl(),
                                                item.getSnippet().getChannelTitle(),"0:0",item.getSnippet().getPublishedAt(),0));
                                // The list holds one video, so playback starts at index 0, with
                                // null as the second argument.
                                PlayBackService.playVideoFromPlayList(getApplicationContext(),null,list,0);
                                list.clear();
                                AdHelper.popUpAd(getApplicationContext());
                            }
                        }
                    });
                }
            });
        }
    }

    private String getVideoId(Intent intent) {
        // Returns null for a null Intent or one without the id extra, which sends onHandleIntent
        // down the toast path.
        if (intent != null)
            return intent.getStringExtra("YouTubeLinkService.Extras.EXTRA_YOUTUBE_VIDEO_ID");
        else
            return null;
    }

    /**
     * startTime is stored as EXTRA_START_TIME, but onHandleIntent does not read it.
     */
    public static void start(Context context, String videoId, long startTime) {
        context.startService(startIntent(context, videoId, startTime));
    }

    private long getTime(Intent intent) {
        if (intent != null) {
            return intent.getLongExtra("YouTubeLinkService.Extras.EXTRA_START_TIME", 0);
        } else {
            return 0;
        }
    }

    public static Intent startIntent(final Context context, final String videoId, final long startTime) {
        if (intent == null) {
            intent = new Intent(context, YoutubeLinkService.class);
        }

        intent.putExtra("YouTubeLinkService.Extras.EXTRA_YOUTUBE_VIDEO_ID", videoId);
        intent.putExtra("YouTubeLinkService.Extras.EXTRA_START_TIME", startTime);

        return intent;
    }
}
