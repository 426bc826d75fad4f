package free.youtube.stream.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import free.youtube.stream.music.streamservice.PlayBackService;
import free.youtube.stream.music.streamservice.ScheduleService;
import free.youtube.stream.music.ui.player.PlayerView;
import free.youtube.stream.music.util.Developer;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import standin.youtube.YouTubeStandIn;

/** What a test needs beside the app: the stand-in server, the host's binding, the paused looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts the YouTube stand-in and points the running app at it: Developer's base address, and
     * an HTTP client whose interceptor sends the suggestion host's requests to the stand-in.
     */
    public static YouTubeStandIn startStandIn() throws IOException {
        YouTubeStandIn standIn = YouTubeStandIn.start();
        Developer.YOUTUBE_API_URL = standIn.apiBase();
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(standIn.interceptor()).build());
        return standIn;
    }

    /** Puts the interceptor in front of the stand-in: it answers a request itself, or passes it on. */
    public static void intercept(YouTubeStandIn standIn, Interceptor first) {
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(first).addInterceptor(standIn.interceptor()).build());
    }

    /** A 200 answer with this body, for an interceptor. */
    public static Response answer(Interceptor.Chain chain, String body) {
        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
    }

    /** Waits until every HTTP call has handed its answer to the main looper, then runs them. */
    public static void settle() throws Exception {
        idleUntil(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
    }

    /** Registers ScheduleService's binder, as the phone's system would connect it. */
    public static void registerScheduleService() {
        Application app = RuntimeEnvironment.getApplication();
        ScheduleService service = Robolectric.setupService(ScheduleService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScheduleService.class),
                service.onBind(new Intent(app, ScheduleService.class)));
    }

    /** Hands a list screen's play intent to a new player, as the system would, and lets its page report ready. */
    public static ServiceController<PlayBackService> startPlayer(Intent play) {
        ServiceController<PlayBackService> player = Robolectric.buildService(PlayBackService.class, play)
                .create().startCommand(0, 1);
        idle();
        playerBridge().onReady();
        idle();
        return player;
    }

    /** The player page's bridge, through which the page reports its state. */
    public static PlayerView.JavaScriptBridge playerBridge() {
        return (PlayerView.JavaScriptBridge) shadowOf(PlayBackService.mPlayer).getJavascriptInterface(PlayerView.BRIDGE_NAME);
    }

    /** The last script the player's page was sent, e.g. javascript:loadVideo('id', 0.0). */
    public static String playerScript() {
        return shadowOf(PlayBackService.mPlayer).getLastLoadedUrl();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (answers come from OkHttp's threads), 10 s at most. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            Thread.sleep(20);
        }
    }
}
