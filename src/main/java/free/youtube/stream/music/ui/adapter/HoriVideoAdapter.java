/*
 * Shows videos in rows with title, channel name and a thumbnail, each with an overflow menu. A row
 * tap hands the list and position to the listener; the menu either sends the video to
 * PlayBackService with the ADDQUEUE action or saves it as a favourite through DataHelper. setList
 * must be called before the adapter is used, because binding and getItemCount read the list
 * directly.
 */
package free.youtube.stream.music.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import free.youtube.stream.music.ui.adapter.holder.HoriVideoHolder;
import free.youtube.stream.music.util.Developer;

import java.util.ArrayList;

public class HoriVideoAdapter extends AbsRecyclerViewAdapter {
    private ArrayList<VideoBean> list;
    /**
     * One Intent aimed at PlayBackService is reused for every add-to-queue click; each click
     * resets its action and replaces the VIDEO_DATA extra before starting the service.
     */
    private Intent serviceIntent = new Intent(getContext(), PlayBackService.class);
    private OnClickItemListener onClickItemListener;
    private DataHelper helper;

    public HoriVideoAdapter(Context context) {
        super(context);
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final HoriVideoHolder mHolder = (HoriVideoHolder) holder;
        final VideoBean bean = list.get(position);
        mHolder.getTitle().setText(bean.getVideoTitle());
        mHolder.getChannelTitle().setText(bean.getChannelTitle());
        // fit() sizes the image to the ImageView once it has been measured, so no fixed pixel size
        // is used here.
        Picasso.with(getContext()).load(bean.getVideoThumb()).placeholder(R.drawable.placeholder).fit().into(mHolder.getImageView());
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when the row was bound.
                if (onClickItemListener != null) onClickItemListener.onClick(list, position);
            }
        });
        mHolder.getMoreOption().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu menu = new PopupMenu(getContext(), mHolder.getMoreOption());
                menu.getMenuInflater().inflate(R.menu.item_video_menu, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.add_to_play_queue:
                                // The queue action is skipped entirely when PlayBackService is not
                                // running, so this code never starts the service itself.
                                if (Developer.isRunningService(getContext(), PlayBackService.class)) {
                                    serviceIntent.setAction(PlayBackService.ADDQUEUE);
                                    // The VideoBean at the bind-time position travels as the
                                    // VIDEO_DATA extra.
                                    serviceIntent.putExtra("VIDEO_DATA", list.get(position));
                                    getContext().startService(serviceIntent);
                                }
                                break;
                            case R.id.add_to_favorite:
                                // A DataHelper on db.sqlite is opened per click and closed after
                                // the single insert; the helper field only holds it between these
                                // lines.
                                helper = new DataHelper(getContext(), "db.sqlite");
                                helper.addToFavorite(list.get(position));
                                helper.close();
                                break;
                        }

                        // Returning true marks any menu click as handled, even one for an item no
                        // case matches.
                        return true;
                    }
                });
                menu.show();
            }
        });
    }

    @Override
    public HoriVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_hori, parent, false);
        return new HoriVideoHolder(v);
    }

    @Override
    public int getItemCount() {
        // list must be set before the RecyclerView asks for the count.
        return list.size();
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setList(ArrayList<VideoBean> list) {
        this.list = list;
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<VideoBean> list, int pos);
    }
}
