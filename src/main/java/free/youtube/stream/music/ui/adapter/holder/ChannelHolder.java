/*
 * Keeps a channel row's square thumbnail and title views so an adapter can fill them through the
 * getters; the constructor binds both fields from itemView through ButterKnife.
 */
package free.youtube.stream.music.ui.adapter.holder;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import free.youtube.stream.music.R;
import free.youtube.stream.music.base.RecyclerViewHolder;
import free.youtube.stream.music.ui.view.SquareImageView;

public class ChannelHolder extends RecyclerViewHolder {

    /**
     * These fields are protected rather than private because ChannelHolder$$ViewBinder, in the
     * same package, assigns them directly.
     */
    @Bind(R.id.tv_channel_thumb)
    protected SquareImageView thumb;

    @Bind(R.id.tv_channel_title)
    protected AppCompatTextView title;

    public ChannelHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public SquareImageView getThumb() {
        return thumb;
    }

    public AppCompatTextView getTitle() {
        return title;
    }
}
