/*
 * Hosts four tab fragments switched through a bottom bar, with a vertical fragment animator.
 * onCreate binds views, binds the ScheduleClient service, builds the first tab or recovers all
 * four after recreation, wires the bar, and two seconds later schedules a notification alarm for
 * the next 18:00. Analytics events mark start and stop, and showAds throttles full-screen ads with
 * a shared counter and a one-minute timer.
 */
package free.youtube.stream.music;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;

import free.youtube.stream.music.app.App;
import free.youtube.stream.music.streamservice.ScheduleClient;
import free.youtube.stream.music.ui.tab.TabExplorer;
import free.youtube.stream.music.ui.tab.TabHome;
import free.youtube.stream.music.ui.tab.TabMoreOption;
import free.youtube.stream.music.ui.tab.TabPersonal;
import free.youtube.stream.music.ui.widget.BottomBar;
import free.youtube.stream.music.ui.widget.BottomBarTab;
import free.youtube.stream.music.util.AdHelper;
import free.youtube.stream.music.util.Developer;
import free.youtube.support.v1.fragment.SupportActivity;
import free.youtube.support.v1.fragment.SupportFragment;
import free.youtube.support.v1.fragment.anim.FragmentAnimator;
import free.youtube.support.v1.fragment.anim.VerticalAnimation;

import java.util.Calendar;

public class MainActivity extends SupportActivity {
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * These indices match both the order of tabs added in initView and the Tab enum ordinals.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FOURTH = 3;
    @Bind(R.id.bottomBar)
    protected BottomBar mBottomBar;
    /**
     * Slots stay null until a tab is first selected, except the home tab.
     */
    private SupportFragment[] mFragments = new SupportFragment[4];
    private Resources mResources;
    /**
     * Time of the last ad shown, or of creation; showAds measures from it.
     */
    private long timeBegin;
    private ScheduleClient scheduleClient;
    private SharedPreferences appSetting;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_activity_home);
        // Must run before initView, because binding fills mBottomBar.
        ButterKnife.bind(this);

        scheduleClient = new ScheduleClient(this);
        scheduleClient.doBindService();
        appSetting = getSharedPreferences("SETTING_PRES", MODE_PRIVATE);
        mResources = getResources();

        // On a fresh start only the home fragment is created; after recreation the fragment
        // manager already holds the restored ones, so they are looked up by class instead of being
        // duplicated.
        if (savedInstanceState == null) {
            mFragments[FIRST] = TabHome.newInstance();
            loadRootFragment(R.id.main_fragment, mFragments[FIRST]);
        } else {
            mFragments[FIRST] = findFragment(TabHome.class);
            mFragments[SECOND] = findFragment(TabExplorer.class);
            mFragments[THIRD] = findFragment(TabPersonal.class);
            mFragments[FOURTH] = findFragment(TabMoreOption.class);
        }

        initView();
        timeBegin = System.currentTimeMillis();
        // Runs on this thread's looper 2000 ms later, after scheduleClient has been created and
        // bound above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                firstSetup();
            }
        }, 2000);
    }

    public void showAds() {
        long time = System.currentTimeMillis() - timeBegin;
        // The counter is incremented on every call, so an ad shows on every third call (counts 3
        // and 6, but not 4 or 5), or on any call more than 60000 ms after the last ad.
        if (Developer.COUNT_AD_FULL % 3 == 0 || time > 60 * 1000) {
            // The timer is reset only when an ad actually shows.
            timeBegin = System.currentTimeMillis();
            AdHelper.popUpAd(this);
        }
        Developer.COUNT_AD_FULL++;
    }

    /**
     * Skips both the counter and the timer.
     */
    public void showAdsImmediately() {
        AdHelper.popUpAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {

        // Tabs are added in FIRST to FOURTH order, so a tab's position indexes mFragments.
        mBottomBar.addItem(new BottomBarTab(this, R.drawable.ic_stars_white_24dp, mResources.getString(R.string
                .tab_trending)))
                .addItem(new
                        BottomBarTab(this, R.drawable.ic_explore_white_24dp, mResources.getString(R.string
                        .tab_explorer)))
                .addItem(new
                        BottomBarTab(this, R.drawable.ic_favorite_white_24dp, mResources.getString(R.string
                        .tab_my_video)))
                .addItem(new
                        BottomBarTab(this, R.drawable.ic_more_horiz_white_24dp, mResources.getString(R.string
                        .tab_more)));


        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // found is non-null only when the slot already holds a fragment that the manager
                // can still find by class.
                SupportFragment found = null;
                if (mFragments[position] != null) {
                    found = findFragment(mFragments[position].getClass());
                } else {
                    // A newly created fragment leaves found null, so it takes the start path
                    // below.
                    mFragments[position] = Tab.values()[position].getInstance();
                }
                if (found != null) {
                    // The fragment already exists, so it is shown and the previous one hidden
                    // without adding anything.
                    showHideFragment(mFragments[position], mFragments[prePosition]);
                } else {
                    // The fragment is started in single-task mode, then the previous tab is hidden
                    // in a separate fade transaction.
                    start(mFragments[position], SupportFragment.SINGLETASK);
                    FragmentTransaction sft = getSupportFragmentManager().beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    sft.hide(mFragments[prePosition]);
                    sft.commit();
                }
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });
    }



    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new VerticalAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each call makes a new fragment for the tab, so a MainActivity launched again never starts a
     * fragment that an earlier one still holds.
     */
    enum Tab {
        TabOne, TabTwo, TabThree, TabFour;

        public SupportFragment getInstance() {
            switch (this) {
                case TabOne:
                    return TabHome.newInstance();
                case TabTwo:
                    return TabExplorer.newInstance();
                case TabThree:
                    return TabPersonal.newInstance();
                default:
                    return TabMoreOption.newInstance();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinds the service bound in onCreate, if the client exists.
        if (scheduleClient != null) {
            scheduleClient.doUnbindService();
        }
        App.tracker().send(new HitBuilders.EventBuilder("main", "stop-using")
                .setLabel("app").build());
    }

    @Override
    protected void onStart() {
        super.onStart();
        App.tracker().send(new HitBuilders.EventBuilder("main", "start-using")
                .setLabel("app").build());
    }


    public void firstSetup() {
        // Works out the next 18:00: today if the hour is before 18, otherwise tomorrow.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        int h = c.get(Calendar.HOUR_OF_DAY);
        if (h < 18) {
            c.set(year, month, day);
        } else {
            // day + 1 relies on Calendar's lenient rollover, so the last day of a month at 19:00
            // becomes the first of the next month.
            c.set(year, month, day + 1);
        }
        int hour = 18;
        int min = 0;

        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, min);
        c.set(Calendar.SECOND, 0);
        scheduleClient.setAlarmForNotification(c);
    }
}
