/*
 * Shows the stored playlists behind a fixed header row. The row count is the list size plus one,
 * and a playlist row at position p shows list entry p - 1. The header sends its two controls to
 * the header and sync listeners. A playlist row sends a tap to the item listener and its check
 * control to the sync listener with the playlist's id. Each listener is optional, and a click with
 * none set does nothing.
 */
package free.youtube.stream.music.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import free.youtube.stream.music.R;
import free.youtube.stream.music.base.AbsRecyclerViewAdapter;
import free.youtube.stream.music.base.RecyclerViewHolder;
import free.youtube.stream.music.data.playlist.PlayList;
import free.youtube.stream.music.ui.adapter.holder.PlayListOwnerHolder;

import java.util.ArrayList;

/**
 * The Personal tab's list: a favourites header row (with the sync button) at position 0, then one
 * row per stored playlist. Listeners get the playlist's index in the list, not the row position.
 */
public class SyncListAdapter extends AbsRecyclerViewAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PLAYLIST = 1;

    private ArrayList<PlayList> list;
    private OnSynItemListener onSynItemListener;
    private OnClickItemListener onClickItemListener;
    private OnHeaderClickListener headerListener;

    public SyncListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, even when the list is null or empty.
        return position == 0 ? TYPE_HEADER : TYPE_PLAYLIST;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (viewType == TYPE_HEADER) {
            // The header uses the plain holder; its views are found by id on each bind.
            return new RecyclerViewHolder(inflater.inflate(R.layout.item_favorite_header, parent, false));
        }
        return new PlayListOwnerHolder(inflater.inflate(R.layout.item_playlist_owner, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The header is handled and returned before the cast below, which would fail on the plain
        // holder.
        if (getItemViewType(position) == TYPE_HEADER) {
            holder.itemView.findViewById(R.id.ll_favorite_header).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (headerListener != null) headerListener.onClickItem();
                }
            });
            // The header's sync button stands for no playlist in particular.
            holder.itemView.findViewById(R.id.btn_sync_playlist).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSynItemListener != null) onSynItemListener.onClickSyn(null);
                }
            });
            return;
        }
        PlayListOwnerHolder mHolder = (PlayListOwnerHolder) holder;
        // Example: with three playlists the rows are 0 to 3, and row 1 shows list.get(0).
        final int index = position - 1;
        // index and bean are captured at bind time. If the list changes without a notify, a tap
        // reports the old index and the sync control the old id.
        final PlayList bean = list.get(index);
        mHolder.getTitle().setText(bean.getTitle());
        mHolder.getDescription().setText(bean.getDescription());
        // The long count is narrowed to int before it is formatted.
        mHolder.getNumberTrack().setText(getContext().getString(R.string.personal_number_videos,
                (int) bean.getNumberOfVideos()));
        // Picasso refuses an empty path, so a playlist without a thumbnail shows the placeholder.
        Picasso.with(getContext())
                .load(TextUtils.isEmpty(bean.getThumbnail()) ? null : bean.getThumbnail())
                .placeholder(R.drawable.placeholder)
                .fit()
                .centerCrop()
                .into(mHolder.getThumb());
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickItemListener != null) onClickItemListener.onClickItem(list, index);
            }
        });
        mHolder.getCheck().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends this row's playlist id, captured when the row was bound.
                if (onSynItemListener != null) onSynItemListener.onClickSyn(bean.getPlaylistId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Plus one for the header, so a null list gives a count of 1, the header alone.
        return (list == null ? 0 : list.size()) + 1;
    }

    public void setList(ArrayList<PlayList> list) {
        // The list is kept, not copied; changes to it show only after a notify.
        this.list = list;
    }

    public void setOnSynItemListener(OnSynItemListener onSynItemListener) {
        this.onSynItemListener = onSynItemListener;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setHeaderListener(OnHeaderClickListener headerListener) {
        this.headerListener = headerListener;
    }

    /** The sync control: null from the header, the playlist's id from a playlist row. */
    public interface OnSynItemListener {
        void onClickSyn(String url);
    }

    public interface OnClickItemListener {
        void onClickItem(ArrayList<PlayList> list, int position);
    }

    public interface OnHeaderClickListener {
        void onClickItem();
    }
}
