package free.youtube.lib.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A checkable tab showing a title (TabTitle) with an icon above it (TabIcon); the checked tab
 * uses the selected icon and colour.
 */
public class VerticalTabView extends TabView {
    private TextView mTitle;
    private TabIcon mTabIcon;
    private TabTitle mTabTitle;
    private boolean mChecked;
    private int mBadge;

    public VerticalTabView(Context context) {
        super(context);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public VerticalTabView setIcon(TabIcon icon) {
        mTabIcon = icon;
        refresh();
        return this;
    }

    public VerticalTabView setTitle(TabTitle title) {
        mTabTitle = title;
        refresh();
        return this;
    }

    @Override
    public TabView setBadge(int itemCount) {
        mBadge = itemCount;
        refresh();
        return this;
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        setSelected(checked);
        refresh();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    private void refresh() {
        if (mTabTitle != null) {
            mTitle.setText(mBadge > 0 ? mTabTitle.content + " (" + mBadge + ")" : mTabTitle.content);
            mTitle.setTextColor(mChecked ? mTabTitle.selectedColor : mTabTitle.normalColor);
        }
        if (mTabIcon != null) {
            mTitle.setCompoundDrawablesWithIntrinsicBounds(0, mChecked ? mTabIcon.selectedIcon : mTabIcon.normalIcon, 0, 0);
        }
    }

    public static class TabIcon {
        private final int selectedIcon;
        private final int normalIcon;

        public TabIcon(int selectedIcon, int normalIcon) {
            this.selectedIcon = selectedIcon;
            this.normalIcon = normalIcon;
        }
    }

    public static class TabTitle {
        private final String content;
        private final int selectedColor;
        private final int normalColor;

        public TabTitle(String content, int selectedColor, int normalColor) {
            this.content = content;
            this.selectedColor = selectedColor;
            this.normalColor = normalColor;
        }
    }
}
