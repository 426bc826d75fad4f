/*
 * Holds a playlist row's thumbnail image and name text, bound from itemView by ButterKnife in the
 * constructor and read by the adapter through getThumb and getTitle.
 */
package free.youtube.stream.music.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import free.youtube.stream.music.R;
import free.youtube.stream.music.base.RecyclerViewHolder;

public class PlayListHolder extends RecyclerViewHolder {

    @Bind(R.id.iv_playlist_thumb)
    protected ImageView thumb;

    @Bind(R.id.tv_playlist_name)
    protected TextView title;

    public PlayListHolder(View itemView) {
        super(itemView);
        // Fails at construction if either id is missing from itemView.
        ButterKnife.bind(this, itemView);
    }

    public ImageView getThumb() {
        return thumb;
    }

    public TextView getTitle() {
        return title;
    }
}
