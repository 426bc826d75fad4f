/*
 * Holds a genre tile's rounded thumbnail and foreground title view, filled from itemView by
 * ButterKnife in the constructor and exposed to the adapter through getters.
 */
package free.youtube.stream.music.ui.adapter.holder;

import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import free.youtube.lib.view.ForegroundTextView;
import free.youtube.stream.music.R;
import free.youtube.stream.music.base.RecyclerViewHolder;
import free.youtube.stream.music.ui.view.RoundedImageView;

public class GenresHolder extends RecyclerViewHolder {

    @Bind(R.id.tv_genres_title)
    protected ForegroundTextView title;

    @Bind(R.id.iv_genres_thumb)
    protected RoundedImageView thumb;

    public GenresHolder(View itemView) {
        super(itemView);
        // Must follow super(itemView); a missing id or a view of the wrong type in the layout
        // fails here.
        ButterKnife.bind(this, itemView);
    }

    public ForegroundTextView getTitle() {
        return title;
    }

    public RoundedImageView getThumb() {
        return thumb;
    }
}
