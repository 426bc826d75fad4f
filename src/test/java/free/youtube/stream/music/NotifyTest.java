/*
 * Robolectric tests that check four things: the alarms the app schedules, the notifications those
 * alarms post, how YouTube links reach PlayBackService, and how often interstitial ads are shown.
 * Each test gets a fresh server from TestSupport.startStandIn and reset ad counts, and tearDown
 * clears the static PlayBackService.serviceIntent. An alarm is found by the component of the
 * intent saved in its PendingIntent. Firing it means building the target service, or calling the
 * receiver, with that saved intent. Link tests follow a chain: the YoutubeLink activity starts
 * YoutubeLinkService, and that service later starts PlayBackService with a one-entry list.
 */
package free.youtube.stream.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;

import com.google.android.gms.ads.InterstitialAd;

import free.youtube.stream.music.data.video.VideoBean;
import free.youtube.stream.music.eventcustom.YoutubeLink;
import free.youtube.stream.music.streamservice.NotificationPusher;
import free.youtube.stream.music.streamservice.NotifyService;
import free.youtube.stream.music.streamservice.PlayBackService;
import free.youtube.stream.music.streamservice.YoutubeLinkService;
import free.youtube.stream.music.util.Developer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import standin.youtube.YouTubeStandIn;

/** The 18:00 reminder, the 09:00 suggestion, YouTube links and the interstitial rule. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    // A video of the stand-in's data file, stubs/standin/youtube/youtube-data.json.
    private static final String VIDEO_ID = "Szzzu2kG3uL";
    /**
     * Must equal the title that the server's data gives for VIDEO_ID, because the link test
     * compares the played VideoBean's title against it.
     */
    private static final String VIDEO_TITLE = "Mira Stone - Endless Love (Official Music Video)";

    /**
     * Started anew in setUp and shut down in tearDown, so no test sees requests or state left by
     * another.
     */
    private YouTubeStandIn standIn;
    private Application app;

    @Before
    public void setUp() throws Exception {
        standIn = TestSupport.startStandIn();
        TestSupport.registerScheduleService();
        app = RuntimeEnvironment.getApplication();
        // The show count is read through a static call, so it is reset before each test; otherwise
        // the ad test would also count shows from earlier tests.
        InterstitialAd.resetCounts();
        // On a phone startService parcels the intent at once, so the caller may clear its list
        // afterwards (YoutubeLinkService does); here the intent is kept as is, so copy the list.
        PlayBackService.serviceIntent = new Intent(app, PlayBackService.class) {
            @Override
            public Intent putParcelableArrayListExtra(String name, ArrayList<? extends Parcelable> value) {
                // Copying at the call fixes the list's content when it is put, so what the test
                // later reads from VIDEO_LIST is what the caller passed.
                return super.putParcelableArrayListExtra(name, new ArrayList<>(value));
            }
        };
    }

    @After
    public void tearDown() {
        // serviceIntent is static, so it is cleared here to keep the overriding intent from
        // carrying into the next test.
        PlayBackService.serviceIntent = null;
        standIn.shutdown();
    }

    private MainActivity startMain() {
        // setup() runs create, start and resume, so everything MainActivity does on launch has
        // happened before the looper is advanced.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advancing the main looper two seconds runs work posted with a delay at startup before
        // the test looks at alarms or ads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /**
     * Returns the first scheduled alarm whose saved intent names the given class. Alarms with an
     * implicit intent have a null component and are skipped. When no alarm matches, the test fails
     * instead of getting null.
     */
    private ScheduledAlarm alarmFor(Class<?> target) {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            ComponentName component = shadowOf(alarm.operation).getSavedIntent().getComponent();
            if (component != null && component.getClassName().equals(target.getName())) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + target.getSimpleName());
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * Wraps epoch millis in a Calendar of the default time zone, so the hour and day checks read
     * local time.
     */
    private static Calendar at(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    @Test
    public void reminderIsSetForTheNextSixPmDailyAndFiringItPostsTheReminder() {
        // Taken before startMain, so a trigger computed during startup must come after it.
        long now = System.currentTimeMillis();
        startMain();

        ScheduledAlarm alarm = alarmFor(NotifyService.class);
        Calendar at = at(alarm.getTriggerAtMs());
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(0, at.get(Calendar.SECOND));
        // The next 18:00: later than now, and less than a day away.
        assertTrue(alarm.getTriggerAtMs() > now);
        // Example: at 17:59 the trigger is one minute away, and at 18:01 it is about 23h59m away;
        // both are within INTERVAL_DAY.
        assertTrue(alarm.getTriggerAtMs() - now <= AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // Building the service with the fired intent and calling startCommand takes the same path
        // as the alarm going off.
        NotifyService service = Robolectric.buildService(NotifyService.class, fired).create()
                .startCommand(0, 1).get();
        // The reminder is posted under notification id 18, and its content intent must open
        // MainActivity.
        Notification reminder = notification(18);
        assertEquals(app.getString(R.string.notify_reminder_text),
                reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        // The service is expected to stop itself once the reminder is posted.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void dailySuggestionAtNinePostsASuggestionLine() {
        // No activity is started in this test, so this alarm must already be scheduled when setUp
        // ends.
        ScheduledAlarm alarm = alarmFor(NotificationPusher.class);
        Calendar at = at(alarm.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // Unlike the reminder, the trigger is today's 09:00, so it may already lie in the past
        // when the test runs.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // The receiver is called directly with the alarm's saved intent instead of through a
        // broadcast.
        new NotificationPusher().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        String text = notification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The text doubles as the failure message, so a failing run shows which line was posted
        // under id 1.
        assertTrue(text, Arrays.asList(app.getResources().getStringArray(R.array.SuggestNotification))
                .contains(text));
    }

    /** Opens the link as the phone would and returns the service it started, if any. */
    private Intent openLink(Intent link) {
        // YoutubeLink must finish right after create in every case, whether or not the link holds
        // a usable id.
        assertTrue(Robolectric.buildActivity(YoutubeLink.class, link).create().get().isFinishing());
        // getNextStartedService removes the intent from Robolectric's record and returns null when
        // nothing was started.
        return shadowOf(app).getNextStartedService();
    }

    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Test
    public void youtubeLinksPlayTheVideoWithItsTitle() throws Exception {
        // The shared text carries the watch URL with an extra parameter after the id, which must
        // not end up in the id.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v=" + VIDEO_ID + "&feature=share");
        for (Intent link : new Intent[] {view("https://www.youtube.com/watch?v=" + VIDEO_ID),
                view("https://youtu.be/" + VIDEO_ID), share}) {
            Intent lookUp = openLink(link);
            assertEquals(YoutubeLinkService.class.getName(), lookUp.getComponent().getClassName());
            // Robolectric only records startService, so the lookup service is built and started by
            // hand with the recorded intent.
            Robolectric.buildService(YoutubeLinkService.class, lookUp).create().startCommand(0, 1);

            // The lookup finishes later, not during startCommand, so the looper is run until the
            // next service start appears.
            TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
            Intent play = shadowOf(app).getNextStartedService();
            assertEquals(PlayBackService.class.getName(), play.getComponent().getClassName());
            assertEquals(PlayBackService.ACTION_PLAY, play.getAction());
            ArrayList<VideoBean> list = play.getParcelableArrayListExtra("VIDEO_LIST");
            assertEquals(1, list.size());
            assertEquals(VIDEO_ID, list.get(0).getVideoId());
            assertEquals(VIDEO_TITLE, list.get(0).getVideoTitle());
        }
    }

    /**
     * Each case is expected to finish at once; the 60-second timeout fails the test if one blocks.
     */
    @Test(timeout = 60000)
    public void linkWithoutAnIdStartsNothing() {
        // A playlist link has no v parameter, and a short link with an empty path carries no id.
        assertNull(openLink(view("https://www.youtube.com/watch?list=PL" + VIDEO_ID)));
        assertNull(openLink(view("https://youtu.be/")));
        // an intent with no action, or another action, also just finishes
        assertNull(openLink(new Intent()));
        assertNull(openLink(new Intent(Intent.ACTION_MAIN)));
    }

    @Test
    public void showAdsShowsOnFirstCallThenNotTwiceWithinAMinuteThenAgainOnFourth() {
        // COUNT_AD_FULL is reset before MainActivity starts, so its counting starts from zero.
        Developer.COUNT_AD_FULL = 0;
        MainActivity activity = startMain();
        // Cumulative shows expected after each call: call 1 shows the ad, calls 2 and 3 leave the
        // count at 1, and call 4 raises it to 2.
        int[] shownAfterCall = {1, 1, 1, 2};
        for (int shown : shownAfterCall) {
            activity.showAds();
            // Runs posted work, so that a show triggered by showAds is counted before the check.
            TestSupport.idle();
            assertEquals(shown, InterstitialAd.getShowCount());
        }
    }
}
