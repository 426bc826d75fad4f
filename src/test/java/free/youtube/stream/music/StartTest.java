/*
 * Starts the application under Robolectric and checks its first screen. setUp starts the local
 * YouTube server through TestSupport and registers ScheduleService's binder before any activity
 * exists, and tearDown shuts the server down. The test reads the settings left by application
 * startup, then builds MainActivity and runs the paused main looper so network answers reach the
 * views. It walks the view tree with texts and find to read the tab labels and chart rows. Last,
 * it checks that an RTC alarm is set for 18:00 later than now.
 */
package free.youtube.stream.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import standin.youtube.YouTubeStandIn;

/**
 * The start: the manifest's App, then the launcher MainActivity, with the YouTube stand-in running.
 * Prints what the first screen shows (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private YouTubeStandIn standIn;

    @Before
    public void setUp() throws Exception {
        // This must run before any screen is built: it points Developer's base address and the
        // shared HTTP client at the local server, so requests made at startup are answered there.
        standIn = TestSupport.startStandIn();
        TestSupport.registerScheduleService();
    }

    @After
    public void tearDown() {
        standIn.shutdown();
    }

    @Test
    public void appStartsOnTheHomeChart() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences settings = app.getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);
        // Both keys are read with defaults (0 and false) that fail these assertions, so a missing
        // setting cannot pass.
        assertEquals(5, settings.getInt("setting_version", 0));
        assertTrue(settings.getBoolean("SETTING_ISPOUP", false));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main looper is paused. idleFor moves its clock two seconds ahead and runs the tasks
        // due by then, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        List<String> tabs = texts(activity.findViewById(R.id.bottomBar));
        System.out.println("Tabs: " + tabs);
        assertEquals(4, tabs.size());
        assertEquals(activity.getString(R.string.tab_trending), tabs.get(0));

        // find returns null when no shown RecyclerView exists, and then the next line throws.
        RecyclerView chart = find(activity.findViewById(R.id.main_fragment), RecyclerView.class);
        assertTrue(chart.getChildCount() > 0);
        for (int i = 0; i < chart.getChildCount(); i++) {
            System.out.println("Chart: " + String.join(" | ", texts(chart.getChildAt(i))));
        }
        assertEquals("01", texts(chart.getChildAt(0)).get(0));

        // The loop keeps the last RTC alarm it sees. If there is none, reminder stays null and
        // reading its trigger time throws.
        ShadowAlarmManager.ScheduledAlarm reminder = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm :
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (alarm.getType() == AlarmManager.RTC) {
                reminder = alarm;
            }
        }
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(reminder.getTriggerAtMs());
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertTrue(reminder.getTriggerAtMs() > System.currentTimeMillis());
    }

    /**
     * A shown TextView with text yields that text, while a hidden or empty one yields nothing. A
     * ViewGroup yields its children's texts depth-first in child order.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * A matching view that is not shown is skipped, but if it is a ViewGroup its children are
     * still searched.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
