/*
 * Binds the shared queue list to rows and tracks which row is playing. setSelectedPosition picks
 * the row. setVideoTitle, setVideoDetail and setVideoDescript must come after it, because
 * selecting a different row wipes them. Each of those setters refreshes only the selected row, and
 * the values they store override the bean's own fields on that row alone. Taps report the row's
 * current adapter position along with the whole list.
 */
package free.youtube.stream.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import free.youtube.stream.music.R;
import free.youtube.stream.music.base.AbsRecyclerViewAdapter;
import free.youtube.stream.music.base.RecyclerViewHolder;
import free.youtube.stream.music.data.video.VideoBean;

import java.util.ArrayList;

/**
 * The play queue: one row per queued video, row position = queue position. The playing row is
 * selected and also shows the title the player reports, the date, the description and a share
 * button.
 */
public class PlayQueueAdapter extends AbsRecyclerViewAdapter {
    private ArrayList<Object> list;
    private OnClickItemListener onClickItemListener;
    private View.OnClickListener shareListener;
    /**
     * -1 means nothing is selected. No row matches it, so every row is bound collapsed.
     */
    private int selectedPosition = -1;
    private String videoTitle;
    private String videoDetail;
    private String videoDescript;

    public PlayQueueAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final QueueHolder mHolder = (QueueHolder) holder;
        // Every entry must be a VideoBean; the list is typed Object, so anything else fails this
        // cast.
        VideoBean bean = (VideoBean) list.get(position);
        boolean selected = position == selectedPosition;
        mHolder.itemView.setSelected(selected);
        // The reported value is used only on the selected row and only once it is set; while null,
        // the bean's own title shows.
        mHolder.title.setText(selected && videoTitle != null ? videoTitle : bean.getVideoTitle());
        mHolder.channel.setText(bean.getChannelTitle());
        mHolder.detail.setText(selected && videoDetail != null ? videoDetail : bean.getPublishedAt());
        mHolder.descript.setText(selected && videoDescript != null ? videoDescript : bean.getVideoDescript());
        int detailVisibility = selected ? View.VISIBLE : View.GONE;
        // Rows are recycled, so visibility is set both ways on every bind. Otherwise a view reused
        // from the selected row would keep its details open.
        mHolder.detail.setVisibility(detailVisibility);
        mHolder.descript.setVisibility(detailVisibility);
        mHolder.share.setVisibility(detailVisibility);
        mHolder.share.setOnClickListener(shareListener);
        // A null or empty URL skips Picasso. Setting the placeholder directly also clears the
        // image this recycled view showed before.
        if (bean.getVideoThumb() != null && !bean.getVideoThumb().isEmpty()) {
            Picasso.with(getContext()).load(bean.getVideoThumb()).placeholder(R.drawable.placeholder).fit().centerCrop().into(mHolder.thumb);
        } else {
            mHolder.thumb.setImageResource(R.drawable.placeholder);
        }
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not captured at bind, so it stays right
                // after rows move. -1 means the row is being removed, and the tap is dropped.
                int queuePosition = mHolder.getAdapterPosition();
                if (onClickItemListener != null && queuePosition != -1)
                    onClickItemListener.onClick(list, queuePosition);
            }
        });
    }

    @Override
    public QueueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_play_queue, parent, false);
        return new QueueHolder(v);
    }

    @Override
    public int getItemCount() {
        // A list not yet set counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * The list is kept, not copied: later changes to it show after a notify.
     */
    public void setList(ArrayList<Object> list) {
        this.list = list;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setShareListener(View.OnClickListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Selects the playing row. A new row drops the details the player gave for the previous one.
     */
    public void setSelectedPosition(int position) {
        // Calling again with the same position keeps the reported details, so a mere refresh does
        // not lose them.
        if (position != selectedPosition) {
            videoTitle = null;
            videoDetail = null;
            videoDescript = null;
        }
        selectedPosition = position;
        // A full refresh is used because both the old and the new selected row change.
        notifyDataSetChanged();
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
        notifySelectedChanged();
    }

    public void setVideoDetail(String videoDetail) {
        this.videoDetail = videoDetail;
        notifySelectedChanged();
    }

    public void setVideoDescript(String videoDescript) {
        this.videoDescript = videoDescript;
        notifySelectedChanged();
    }

    private void notifySelectedChanged() {
        // Skips the notify when nothing is selected or the index is past the end, for example
        // after the queue shrank.
        if (selectedPosition >= 0 && selectedPosition < getItemCount())
            notifyItemChanged(selectedPosition);
    }

    public interface OnClickItemListener {
        /**
         * The list passed is the adapter's own, not a copy.
         */
        void onClick(ArrayList<Object> list, int position);
    }

    static class QueueHolder extends RecyclerViewHolder {
        final ImageView thumb;
        final TextView title;
        final TextView channel;
        final TextView detail;
        final TextView descript;
        final ImageView share;

        QueueHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.player_queue_thumb);
            title = (TextView) itemView.findViewById(R.id.player_queue_title);
            channel = (TextView) itemView.findViewById(R.id.player_queue_channel);
            detail = (TextView) itemView.findViewById(R.id.player_queue_detail);
            descript = (TextView) itemView.findViewById(R.id.player_queue_descript);
            share = (ImageView) itemView.findViewById(R.id.player_queue_share);
        }
    }
}
