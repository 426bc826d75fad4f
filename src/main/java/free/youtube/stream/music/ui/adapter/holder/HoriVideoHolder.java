/*
 * Holds the views of one horizontal video item: a rounded thumbnail, a more-option icon, the title
 * and the channel title. The constructor binds them from itemView through ButterKnife, and the
 * adapter reads them back through the four getters.
 */
package free.youtube.stream.music.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import free.youtube.stream.music.R;
import free.youtube.stream.music.base.RecyclerViewHolder;
import free.youtube.stream.music.ui.view.RoundedImageView;

public class HoriVideoHolder extends RecyclerViewHolder {

    @Bind(R.id.iv_video_horizon_thumb)
    protected RoundedImageView imageView;

    /**
     * Declared as a plain ImageView, so any ImageView subclass in the layout satisfies the cast.
     */
    @Bind(R.id.iv_more_option)
    protected ImageView moreOption;

    @Bind(R.id.tv_video_horizon_title)
    protected TextView title;

    @Bind(R.id.tv_video_horizon_channel)
    protected TextView channelTitle;

    public HoriVideoHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public RoundedImageView getImageView() {
        return imageView;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getChannelTitle() {
        return channelTitle;
    }

    public ImageView getMoreOption() {
        return moreOption;
    }
}
