/*
 * Holds the views of one chart row: rank text, title, author, thumbnail and an option image.
 * ButterKnife binds them in the constructor, and an adapter sets them through the getters.
 */
package free.youtube.stream.music.ui.adapter.holder;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import free.youtube.lib.view.ForegroundImageView;
import free.youtube.stream.music.R;
import free.youtube.stream.music.base.RecyclerViewHolder;

public class ChartViewHolder extends RecyclerViewHolder {

    /**
     * Text view for the row's chart rank, read through getChartPosition.
     */
    @Bind(R.id.chart_position)
    protected AppCompatTextView position;

    @Bind(R.id.chart_video_title)
    protected AppCompatTextView title;

    @Bind(R.id.chart_video_author)
    protected AppCompatTextView author;

    @Bind(R.id.chart_thumb)
    protected ForegroundImageView thumb;

    @Bind(R.id.chart_option)
    protected ForegroundImageView option;

    public ChartViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public AppCompatTextView getChartPosition() {
        return position;
    }

    public AppCompatTextView getTitle() {
        return title;
    }

    public AppCompatTextView getAuthor() {
        return author;
    }

    public ForegroundImageView getThumb() {
        return thumb;
    }

    public ForegroundImageView getOption() {
        return option;
    }
}
