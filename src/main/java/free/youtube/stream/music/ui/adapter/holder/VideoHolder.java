/*
 * Holds the views of one video row: thumbnail, add-to-queue icon, more-option icon, title,
 * description, count and rank text. The constructor binds all seven from itemView through
 * ButterKnife, and the getters expose them to the adapter.
 */
package free.youtube.stream.music.ui.adapter.holder;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import free.youtube.lib.view.ForegroundImageView;
import free.youtube.stream.music.R;
import free.youtube.stream.music.base.RecyclerViewHolder;

public class VideoHolder extends RecyclerViewHolder {

    @Bind(R.id.iv_video_thumb)
    protected ForegroundImageView thumb;

    @Bind(R.id.iv_add_to_playlist)
    protected AppCompatImageView addToPlayQueue;

    @Bind(R.id.iv_more_video_option)
    protected ForegroundImageView moreOption;

    @Bind(R.id.tv_video_title)
    protected TextView title;

    @Bind(R.id.tv_video_descript)
    protected TextView descript;

    @Bind(R.id.tv_video_count)
    protected TextView count;

    /**
     * Bound from chart_position, the same id ChartViewHolder uses, and exposed as getPos.
     */
    @Bind(R.id.chart_position)
    protected TextView pos;

    public VideoHolder(View itemView) {
        super(itemView);
        // Runs after super(itemView) so that itemView is the view this holder wraps; every field
        // stays null until this call returns.
        ButterKnife.bind(this, itemView);
    }

    public ForegroundImageView getThumb() {
        return thumb;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getDescript() {
        return descript;
    }

    public TextView getPos() {
        return pos;
    }

    public TextView getCount() {
        return count;
    }

    public AppCompatImageView getAddToPlayQueue() {
        return addToPlayQueue;
    }

    public ForegroundImageView getMoreOption() {
        return moreOption;
    }
}
