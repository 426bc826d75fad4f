/*
 * Builds a settings row in code as a horizontal layout. The title fills the width that is left,
 * and the smaller subtitle, in the secondary text colour, is sized to its text at the right.
 * fillData copies a SettingData into both text views and hides the subtitle when it has no text.
 */
package free.youtube.lib.widget.item;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import free.youtube.lib.widget.entity.SettingData;
import free.youtube.stream.music.R;

/**
 * A settings row laid out horizontally: the title on the left, the subtitle on the right (hidden
 * when empty).
 */
public class BasicItemViewH extends LinearLayout {
    private TextView mTitle;
    private TextView mSubTitle;

    public BasicItemViewH(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = getResources().getDimensionPixelSize(R.dimen.item_content_margin);
        // Padding on every side is twice the item content margin.
        setPadding(pad * 2, pad * 2, pad * 2, pad * 2);
        // The row is at least 56dp tall whatever its text; applyDimension converts that to pixels
        // for the screen's density.
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics()));

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Width 0 with weight 1 gives the title all the space the subtitle leaves, so the subtitle
        // stays at the right edge.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mSubTitle = new TextView(context);
        mSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mSubTitle.setTextColor(ContextCompat.getColor(context, R.color.textColorLightSecondary));
        addView(mSubTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void fillData(SettingData data) {
        mTitle.setText(data.getTitle());
        mSubTitle.setText(data.getSubTitle());
        // GONE rather than INVISIBLE frees the subtitle's space so the title can use the full
        // width; null and empty text both hide it.
        mSubTitle.setVisibility(TextUtils.isEmpty(data.getSubTitle()) ? GONE : VISIBLE);
    }
}
