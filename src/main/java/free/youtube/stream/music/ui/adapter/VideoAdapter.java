/*
 * Shows a paged list of videos and drives paging from binding. Binding the last row triggers
 * onLoadMore, isLoading blocks further asks, and notifyDataChanged lifts the block. Each video row
 * can add its video to the play queue through PlayBackService and, from a popup menu, to
 * favourites in the local database. The list is shared with the caller, and a progress row counts
 * in the positions like any other.
 */
package free.youtube.stream.music.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.squareup.picasso.Picasso;

import free.youtube.stream.music.R;
import free.youtube.stream.music.base.AbsRecyclerViewAdapter;
import free.youtube.stream.music.base.RecyclerViewHolder;
import free.youtube.stream.music.data.DataHelper;
import free.youtube.stream.music.data.video.VideoBean;
import free.youtube.stream.music.streamservice.PlayBackService;
import free.youtube.stream.music.ui.adapter.holder.VideoHolder;
import free.youtube.stream.music.util.Developer;

import java.util.ArrayList;

/**
 * Video rows (VideoHolder) and, for a VideoBean("load") placeholder, a progress row. When the
 * last row shows while more data is available, the load-more listener is asked once; it is asked
 * again only after notifyDataChanged: at once when the list grew since it was asked, else (a
 * failed or unreadable page) after a pause, so that a failing server is not asked over and over.
 */
public class VideoAdapter extends AbsRecyclerViewAdapter {

    /** The list type of the player's suggestions page: rows without number and description. */
    public static final int TYPE_PLAYER = 3;
    private static final int VIEW_TYPE_VIDEO = 0;
    private static final int VIEW_TYPE_LOAD = 1;

    private ArrayList<Object> list;
    private int type;
    private OnClickItemListener onClickItemListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Set from an ask until notifyDataChanged or the delayed askAgain clears it.
     */
    private boolean isLoading = false;
    /**
     * Set by the caller. While false, no ask is made at all, whatever isLoading is.
     */
    private boolean isMoreDataAvailable = true;
    /** The row count when the load-more listener was last asked. */
    private int countAsked;
    /**
     * Bound to the looper of the thread that built the adapter, so askAgain runs there.
     */
    private final Handler handler = new Handler();
    private final Runnable askAgain = new Runnable() {
        @Override
        public void run() {
            // Clearing the block and then refreshing rebinds the last visible row, which asks
            // again if it is still at the end.
            isLoading = false;
            notifyDataSetChanged();
        }
    };

    public VideoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only called for positions below getItemCount, which is 0 while the list is null.
        Object item = list.get(position);
        return item instanceof VideoBean && "load".equals(((VideoBean) item).getVideoId())
                ? VIEW_TYPE_LOAD : VIEW_TYPE_VIDEO;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (viewType == VIEW_TYPE_LOAD) {
            return new RecyclerViewHolder(inflater.inflate(R.layout.item_video_load, parent, false));
        }
        return new VideoHolder(inflater.inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Runs before the progress-row return, so a progress row in last place triggers the ask
        // too. Example: with 20 rows, binding position 19 with no ask pending sets countAsked to
        // 20 and calls onLoadMore once; later binds of position 19 ask nothing until the block is
        // cleared.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading
                && loadMoreListener != null) {
            isLoading = true;
            countAsked = getItemCount();
            loadMoreListener.onLoadMore();
        }
        if (getItemViewType(position) == VIEW_TYPE_LOAD) {
            return;
        }
        super.onBindViewHolder(holder, position);
        final VideoHolder videoHolder = (VideoHolder) holder;
        // Every row other than the progress row must be a VideoBean.
        final VideoBean bean = (VideoBean) list.get(position);
        videoHolder.getTitle().setText(bean.getVideoTitle());
        videoHolder.getDescript().setText(bean.getVideoDescript());
        videoHolder.getCount().setText(bean.getChannelTitle());
        int number = position + 1;
        // Numbers start at 1 and get a leading zero below 10: position 0 shows "01", position 11
        // shows "12".
        videoHolder.getPos().setText(number < 10 ? "0" + number : "" + number);
        int shown = type == TYPE_PLAYER ? View.GONE : View.VISIBLE;
        videoHolder.getPos().setVisibility(shown);
        videoHolder.getDescript().setVisibility(shown);
        Picasso.with(getContext()).load(bean.getVideoThumb()).placeholder(R.drawable.placeholder)
                .fit().centerCrop().into(videoHolder.getThumb());
        videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time so the position stays right after rows move; -1 means the row
                // is being removed.
                int at = videoHolder.getAdapterPosition();
                if (onClickItemListener != null && at != -1) onClickItemListener.onClick(list, at);
            }
        });
        videoHolder.getAddToPlayQueue().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToPlayQueue(bean);
            }
        });
        videoHolder.getMoreOption().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu menu = new PopupMenu(getContext(), videoHolder.getMoreOption());
                menu.getMenuInflater().inflate(R.menu.item_video_menu, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.add_to_play_queue:
                                addToPlayQueue(bean);
                                break;
                            case R.id.add_to_favorite:
                                // A helper is opened per tap and closed right after the add, so no
                                // connection stays open between taps.
                                DataHelper helper = new DataHelper(getContext(), "db.sqlite");
                                helper.addToFavorite(bean);
                                helper.close();
                                break;
                        }
                        return true;
                    }
                });
                menu.show();
            }
        });
    }

    /** Queues the video in the player, only while PlayBackService runs. */
    private void addToPlayQueue(VideoBean bean) {
        // Does nothing when the service isn't running, so this never starts the service itself.
        if (Developer.isRunningService(getContext(), PlayBackService.class)) {
            Intent serviceIntent = new Intent(getContext(), PlayBackService.class);
            serviceIntent.setAction(PlayBackService.ADDQUEUE);
            // The bean is parcelled, so the service gets a copy, and later changes here do not
            // reach it.
            serviceIntent.putExtra("VIDEO_DATA", bean);
            getContext().startService(serviceIntent);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setList(ArrayList<Object> list) {
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /** Refreshes every row and lets the load-more listener be asked again. */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        // Cancels a pending delayed ask first, so at most one is ever pending.
        handler.removeCallbacks(askAgain);
        // Example: asked at 20 rows, a page of 20 makes 40 > 20, so asking resumes at once. A
        // failed page leaves 20, so the block lasts 3000 ms.
        if (getItemCount() > countAsked) {
            isLoading = false;
        } else {
            handler.postDelayed(askAgain, 3000);
        }
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<Object> list, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
