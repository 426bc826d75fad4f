/*
 * A plain RecyclerView holder that only wraps the item view and adds no fields.
 */
package free.youtube.stream.music.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
