/*
 * Posts a notification when it receives the push_notification action, with the app name as title,
 * the launcher icon and a line picked at random from the SuggestNotification string array. The
 * notification id comes from the notification-id extra.
 */
package free.youtube.stream.music.streamservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import free.youtube.stream.music.R;

import java.util.Random;

public class NotificationPusher extends BroadcastReceiver{
    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";
    public static String NOTIFICATION_ACTION = "push_notification";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(NotificationPusher.NOTIFICATION_ACTION)) {
            String[] suggestContent = context.getResources().getStringArray(R.array.SuggestNotification);
            NotificationManager notificationManager = ( NotificationManager ) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Random rand = new Random();
            // nextInt(length) gives an index from 0 to length-1, so with three strings each has a
            // one-in-three chance. An empty array makes nextInt throw.
            Notification notification = getNotification(context, suggestContent[rand.nextInt(suggestContent.length)]);
            // Defaults to 0; notifying with an id that is already showing replaces that
            // notification.
            int id = intent.getIntExtra(NOTIFICATION_ID, 0);
            notificationManager.notify(id, notification);
        }
    }

    private Notification getNotification(Context context, String content) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        return builder.build();
    }
}
