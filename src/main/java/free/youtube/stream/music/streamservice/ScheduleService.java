package free.youtube.stream.music.streamservice;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Calendar;

/**
 * Bound service that schedules the daily reminder: setAlarm runs an AlarmTask for the given date.
 */
public class ScheduleService extends Service {
    private final IBinder mBinder = new ServiceBinder();

    /**
     * Hands the bound client this service.
     */
    public class ServiceBinder extends Binder {
        ScheduleService getService() {
            return ScheduleService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing to do when started: the work comes through the binder.
        return START_NOT_STICKY;
    }

    /**
     * Sets the alarm that starts NotifyService at the given date, then every day.
     */
    public void setAlarm(Calendar date) {
        new AlarmTask(this, date).run();
    }
}
