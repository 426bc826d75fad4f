/*
 * Shows YouTube channels in a RecyclerView, each cell with a name, a square gradient background
 * and a thumbnail loaded by Picasso. setList must be called before the view asks for getItemCount,
 * since the count is read straight from that list. A tap hands the whole list and the tapped
 * position to the registered listener and then logs an analytics event; with no listener
 * registered, nothing happens.
 */
package free.youtube.stream.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

import free.youtube.stream.music.R;
import free.youtube.stream.music.app.App;
import free.youtube.stream.music.base.AbsRecyclerViewAdapter;
import free.youtube.stream.music.base.RecyclerViewHolder;
import free.youtube.stream.music.data.Channel;
import free.youtube.stream.music.ui.adapter.holder.ChannelHolder;
import free.youtube.stream.music.util.Developer;

import java.util.ArrayList;

public class ChannelAdapter extends AbsRecyclerViewAdapter {

    private ArrayList<Channel.ChannelBean> list;
    /**
     * Field initializers run after the super(context) call returns, so getContext() is usable
     * here. The width is a third of the screen minus twice the card corner radius; for a 1080 px
     * screen and a 4 px radius that is 360 - 8 = 352.
     */
    private int itemWidth = (Developer.getWidthScreen(getContext()) / 3) - (getContext().getResources().getDimensionPixelSize(R.dimen.cardview_default_radius) * 2);
    /**
     * A single square itemWidth by itemWidth params object is shared by every bound item's gradient background.
     */
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
    private OnClickItemListener onClickItemListener;

    public ChannelAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        ChannelHolder mholder = (ChannelHolder) holder;
        final Channel.ChannelBean bean = list.get(position);
        if (bean.getName() != null) mholder.getTitle().setText(bean.getName());
        mholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickItemListener != null) {
                    onClickItemListener.onClick(list, position);
                    // The event is sent only after a listener has handled the click, with the
                    // channel name as its label.
                    App.tracker().send(new HitBuilders.EventBuilder("Action", "Channel").setLabel(bean.getName()).build());
                }
            }
        });
        mholder.itemView.findViewById(R.id.gradient_background).setLayoutParams(params);
        // The image is scaled to fill 240 x 240 px and cropped from the centre, without reading or
        // writing Picasso's memory cache.
        Picasso.with(getContext())
                .load(bean.getThumb())
                .skipMemoryCache()
                .placeholder(R.drawable.placeholder_square)
                .resize(240, 240)
                .centerCrop()
                .into(mholder.getThumb());
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_channel, parent, false);
        return new ChannelHolder(v);
    }

    public void setList(ArrayList<Channel.ChannelBean> list) {
        this.list = list;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<Channel.ChannelBean> list, int pos);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

}
