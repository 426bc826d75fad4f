/*
 * Lays out settings rows as a vertical stack. setAdapter clears the old rows, then fills each
 * entry's item view with that entry's data and adds it at full width, in list order.
 */
package free.youtube.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import free.youtube.lib.widget.entity.SettingViewItemData;

import java.util.List;

/**
 * A vertical list of settings rows: each entry's item view, filled with the entry's data.
 */
public class SettingView extends LinearLayout {

    public SettingView(Context context) {
        this(context, null);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(List<SettingViewItemData> list) {
        // Old rows are removed first, so setting the same list again re-adds its views instead of
        // adding them twice, which addView refuses for a view that already has a parent.
        removeAllViews();
        for (SettingViewItemData item : list) {
            item.getItemView().fillData(item.getData());
            addView(item.getItemView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
