/*
 * Holds the views of one playlist row: a thumbnail, track count, title, description and a check
 * image. The constructor binds all five from itemView through ButterKnife, and the getters hand
 * them to the adapter.
 */
package free.youtube.stream.music.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import free.youtube.stream.music.R;
import free.youtube.stream.music.base.RecyclerViewHolder;

public class PlayListOwnerHolder extends RecyclerViewHolder {

    @Bind(R.id.view_row_playlist_thumbnail)
    protected ImageView thumb;

    @Bind(R.id.view_row_playlist_number_of_track)
    protected TextView numberTrack;

    @Bind(R.id.view_row_playlist_title)
    protected TextView title;

    @Bind(R.id.view_row_playlist_description)
    protected TextView description;

    /**
     * Check image exposed through getCheck; this class sets nothing on it and leaves its state to
     * the caller.
     */
    @Bind(R.id.view_row_playlist_check)
    protected ImageView check;

    public PlayListOwnerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public ImageView getThumb() {
        return thumb;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getNumberTrack() {
        return numberTrack;
    }

    public TextView getDescription() {
        return description;
    }

    public ImageView getCheck() {
        return check;
    }
}
