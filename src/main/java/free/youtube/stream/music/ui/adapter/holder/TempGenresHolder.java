/*
 * Holds a square genre thumbnail and its title, looked up with findViewById in the constructor
 * instead of ButterKnife; setters let the caller replace either reference.
 */
package free.youtube.stream.music.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import free.youtube.stream.music.R;
import free.youtube.stream.music.base.RecyclerViewHolder;
import free.youtube.stream.music.ui.view.SquareImageView;

public class TempGenresHolder extends RecyclerViewHolder {

    private SquareImageView thumb;

    private TextView title;

    public TempGenresHolder(View itemView) {
        super(itemView);
        // findViewById yields null for an id not in itemView, and the getter then returns null; a
        // view of another type throws ClassCastException here.
        thumb = (SquareImageView)itemView.findViewById(R.id.square_genres_thumb);
        title = (TextView) itemView.findViewById(R.id.square_genres_title);
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public SquareImageView getThumb() {
        return thumb;
    }

    public void setThumb(SquareImageView thumb) {
        this.thumb = thumb;
    }
}
