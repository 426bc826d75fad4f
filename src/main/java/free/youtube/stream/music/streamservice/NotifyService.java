/*
 * Runs only long enough to post one notification. onStartCommand checks the extra, posts the
 * reminder, and stops itself at once whether or not the extra was set. Tapping the reminder brings
 * MainActivity forward, and the reminder then clears itself.
 */
package free.youtube.stream.music.streamservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import free.youtube.stream.music.MainActivity;
import free.youtube.stream.music.R;

/**
 * Started by AlarmTask's alarm: posts the daily reminder, which opens MainActivity, then stops.
 */
public class NotifyService extends Service {
    /**
     * The extra AlarmTask puts on the intent to ask for the reminder.
     */
    public static final String INTENT_NOTIFY = "com.example.tut.service.INTENT_NOTIFY";
    // Distinct from NotificationPusher's id 1 and the player's 101.
    private static final int NOTIFICATION = 18;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start with a null intent or without the extra posts nothing but still stops.
        if (intent != null && intent.getBooleanExtra(INTENT_NOTIFY, false)) {
            showNotification();
        }
        stopSelf();
        // Each start is complete in itself, so the system is not asked to recreate the service
        // after killing it.
        return START_NOT_STICKY;
    }

    private void showNotification() {
        Intent open = new Intent(this, MainActivity.class);
        // NEW_TASK is needed to start an activity from a service. CLEAR_TOP removes activities
        // above an existing MainActivity instead of stacking a new one.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, open, 0);

        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(getString(R.string.notify_reminder_text));
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id makes each reminder replace the previous one rather than add another.
        manager.notify(NOTIFICATION, builder.build());
    }
}
