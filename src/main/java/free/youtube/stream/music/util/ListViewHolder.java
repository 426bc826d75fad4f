package free.youtube.stream.music.util;

import android.view.View;

/**
 * A ListView row's holder: it keeps the row view, and the row keeps it as its tag, so a reused
 * row gives its holder back.
 */
public class ListViewHolder {
    public final View itemView;

    public ListViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }
}
