/*
 * Sets up process-wide services when the app starts: onCreate configures the shared HTTP client,
 * writes default preferences, creates the analytics tracker, configures the rate dialog and
 * schedules a daily repeating broadcast. The analytics objects live in static fields read through
 * analytics() and tracker(), so other code can use them only after onCreate has run.
 * attachBaseContext installs multidex before any of this runs.
 */
package free.youtube.stream.music.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zhy.http.okhttp.OkHttpUtils;

import free.youtube.stream.music.R;
import free.youtube.stream.music.streamservice.NotificationPusher;
import free.youtube.stream.music.util.Developer;
import free.youtube.support.v1.app.dialog.DeliRateApp;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class App extends MultiDexApplication {
    private SharedPreferences appSetting;
    /**
     * Static and null until initGA runs in onCreate; tracker() and analytics() hand out these same
     * instances.
     */
    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    public static GoogleAnalytics analytics() {
        return analytics;
    }

    public static Tracker tracker() {
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initOkHttpUtils();
        initSetting();
        initGA();
        initRateApp();
        // INTERVAL_DAY is 86,400,000 ms, which fits in an int, so the cast loses nothing.
        scheduleNotification((int) AlarmManager.INTERVAL_DAY);
    }

    private void initGA() {
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker("UA-XXXXXXXXX-X");

        // Enable exception reporting
        tracker.enableExceptionReporting(true);

        // Enable advertising id collection
        tracker.enableAdvertisingIdCollection(true);

        // Enable automatic activity tracking
        tracker.enableAutoActivityTracking(true);
    }

    private void initSetting(){
        appSetting = this.getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);
        int settingVersion = 5;
        // Defaults are written when the version key is missing or differs from settingVersion.
        // Raising it resets every setting below on the next launch.
        if(!appSetting.contains("setting_version") || settingVersion != appSetting.getInt("setting_version", settingVersion)){
            SharedPreferences.Editor editor = appSetting.edit();
            editor.putInt("setting_version", settingVersion)
                    .putInt("SETTING_POUP_TYPE", 0)
                    .putInt("SETTING_POUP_WIDTH", Developer.getWidthScreen(getBaseContext()) / 2)
                    .putInt("SETTING_POUP_HEIGHT", (Developer.getWidthScreen(getBaseContext()) * 9 ) / 32)
                    .putInt("SETTING_PLAYER_QUEUE", 0)
                    .putInt("SETTING_PLAYER_SHUFF", 0)
                    .putBoolean("SETTING_SHOW_NOTI", true)
                    .putBoolean("SETTING_ISPOUP", true)
                    .putBoolean("SETTING_SHOW_RATE", true)
                    .putBoolean("setting_dark_mode", false)
                    .putBoolean("SETTING_IS_YOUTUBE_LOGIN", false)
                    .putString("SETTING_APP_ACCESS_TOKEN", null)
                    .putString("SETTING_APP_EMAIL", null)
                    .putString("setting_user_avatar", null)
                    .putBoolean("setting_player_show_toolbar", true);

            // A positive stored value is left alone, so it survives a settings reset; a missing or
            // non-positive one becomes 0.
            if (appSetting.getLong("SETTING_SHOW_RATE_AFTER_TIME", 0) <= 0) {
                editor.putLong("SETTING_SHOW_RATE_AFTER_TIME", 0);
            }
            // apply updates the in-memory preferences at once, so the read on the next line
            // already sees the new defaults even though the disk write is asynchronous.
            editor.apply();
        }
        Developer.updateNightMode(this, appSetting.getBoolean("setting_dark_mode", false));
    }

    private void initOkHttpUtils(){
        // Every request made through OkHttpUtils shares this client, with 10-second connect and
        // read timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    private void initRateApp(){
        // Only the texts are set here; the button callbacks are registered later by
        // AbsMainFragment.showDailyRate.
        final DeliRateApp.Config config = new DeliRateApp.Config();
        config.setMessage(R.string.rate_app_message);
        config.setTitle(R.string.rate_app_title);
        config.setCancelButtonText(R.string.rate_app_cancel);
        config.setYesButtonText(R.string.rate_app_ok);
        config.setNoButtonText(R.string.rate_app_no);
        DeliRateApp.init(config);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing multidex here makes classes in secondary dex files loadable before onCreate
        // runs.
        MultiDex.install(this);
    }

    private void scheduleNotification(int delay) {

        Intent notificationIntent = new Intent(this,NotificationPusher.class);
        // Send notification id to receiver class
        notificationIntent.putExtra(NotificationPusher.NOTIFICATION_ID, 1);
        notificationIntent.setAction(NotificationPusher.NOTIFICATION_ACTION);

        // With request code 0 and FLAG_UPDATE_CURRENT, each launch reuses the same PendingIntent,
        // so setRepeating replaces the earlier alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        //schedule time of notification
        Calendar cld = Calendar.getInstance();
        // Targets 09:00:00 today in local time. If the app starts later than that, the trigger
        // time is already past and AlarmManager fires at once.
        cld.set(Calendar.HOUR_OF_DAY,9);
        cld.set(Calendar.MINUTE, 0);
        cld.set(Calendar.SECOND, 0);

        // Repeat the notification every delay milliseconds
        AlarmManager alarmManager =(AlarmManager)getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device to deliver the broadcast.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cld.getTimeInMillis(),delay, pendingIntent);
    }

}
