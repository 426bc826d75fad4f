/*
 * Hosts a two-page ViewPager whose pages are RecyclerViews built in code. The adapter always
 * serves the same two instances, so any adapter set on them through the getters stays in place as
 * pages are swapped in and out.
 */
package free.youtube.stream.music.ui.player;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import free.youtube.stream.music.R;

/**
 * The panel under the player: two pages, the play queue (page 0) and the suggestions (page 1).
 */
public class PlayerInfoView extends FrameLayout {
    private ViewPager pager;
    private RecyclerView queueList;
    private RecyclerView suggestList;

    public PlayerInfoView(Context context) {
        super(context);
        init(context);
    }

    public PlayerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_player_bottom_info, this, true);
        pager = (ViewPager) findViewById(R.id.player_info_pager);
        // Neither list gets a layout manager or adapter here; callers set both through the
        // getters.
        queueList = new RecyclerView(context);
        suggestList = new RecyclerView(context);
        // The views and the titles are looked up by the same position, so both arrays must keep
        // the same length and order.
        final RecyclerView[] pages = {queueList, suggestList};
        final String[] titles = {context.getString(R.string.player_page_queue), context.getString(R.string.player_page_suggest)};
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the view itself, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same RecyclerView instance is added each time, and destroyItem removed it
                // before, so it is never in two parents at once.
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }

    public RecyclerView getQueueList() {
        return queueList;
    }

    public RecyclerView getSuggestList() {
        return suggestList;
    }

    /**
     * Listeners are added, not replaced, so each call stacks another one.
     */
    public void setOnPageChangedListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }
}
