/*
 * Keeps the index of the selected tab and a single listener; each added tab gets a click handler
 * that compares its position with that index, swaps the selected state between the two tabs and
 * then notifies the listener.
 */
package free.youtube.stream.music.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of BottomBarTabs of equal width. The first tab starts selected; a tap on another tab
 * selects it and reports onTabSelected(position, prePosition) and onTabUnselected(prePosition); a
 * tap on the selected tab reports onTabReselected.
 */
public class BottomBar extends LinearLayout {
    private OnTabSelectedListener mListener;
    /**
     * Starts at 0, matching BottomBarTab.setTabPosition, which selects the tab placed at position
     * 0.
     */
    private int mCurrentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // The position is the child count before the add, so tabs are numbered 0, 1, 2 in the
        // order they are added.
        tab.setTabPosition(getChildCount());
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = tab.getTabPosition();
                if (mCurrentPosition == position) {
                    if (mListener != null) mListener.onTabReselected(position);
                    return;
                }
                int prePosition = mCurrentPosition;
                mCurrentPosition = position;
                // getChildAt assumes that only BottomBarTabs are children, so that child indexes
                // equal tab positions.
                getChildAt(prePosition).setSelected(false);
                tab.setSelected(true);
                if (mListener != null) {
                    // onTabSelected is reported before onTabUnselected, and both come after the
                    // selected states have changed.
                    mListener.onTabSelected(position, prePosition);
                    mListener.onTabUnselected(prePosition);
                }
            }
        });
        // Zero width with weight 1 splits the bar's width equally among all the tabs.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        mListener = onTabSelectedListener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
