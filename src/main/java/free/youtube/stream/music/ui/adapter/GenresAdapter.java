/*
 * Shows music genres as cards with a title and an image loaded from a raw resource named by each
 * genre. The constructor sizes one layout params object from half the screen width, and
 * onCreateViewHolder applies that same object, with margins, to each new item view. A tap passes
 * the list and position to the listener and then logs an analytics event; with no listener,
 * nothing happens.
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
import free.youtube.stream.music.data.genre.Genres;
import free.youtube.stream.music.ui.adapter.holder.GenresHolder;
import free.youtube.stream.music.util.Developer;

import java.util.ArrayList;

public class GenresAdapter extends AbsRecyclerViewAdapter {

    private ArrayList<Genres.GenresBean> list;
    private int itemWidth = 0;
    private int margin;
    private ViewGroup.MarginLayoutParams marginLayoutParams;
    private OnClickItemListener listener;

    private RelativeLayout.LayoutParams params;

    public GenresAdapter(Context context) {
        super(context);
        // Cell size: for a 1080 px screen and a 16 px margin, itemWidth is 540, so the params are
        // 540 - 32 = 508 px wide and 540 * 2 / 3 = 360 px high.
        itemWidth = Developer.getWidthScreen(getContext()) / 2;
        margin = getContext().getResources().getDimensionPixelSize(R.dimen.item_content_margin);
        params = new RelativeLayout.LayoutParams(itemWidth - (margin * 2), (itemWidth * 2) / 3);

    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        GenresHolder genresHolder = (GenresHolder) holder;
        final Genres.GenresBean bean = list.get(position);
        if (bean.getGenreTitle() != null) genresHolder.getTitle().setText(bean.getGenreTitle());
        Picasso.with(getContext())
                .load(getContext().getResources().getIdentifier(bean.getThumb(), "raw", getContext().getPackageName()))
                .placeholder(R.drawable.error)
                .error(R.drawable.error)
                .fit()
                .into(genresHolder.getThumb());
        genresHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(list, position);
                    App.tracker().send(new HitBuilders.EventBuilder("Action", "Genres").setLabel(bean.getGenreTitle()).build());
                }
            }
        });
    }

    @Override
    public GenresHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_genres, parent, false);
        // When itemWidth is 0 the item view keeps the params it got from inflating the layout.
        if (itemWidth != 0) {
            // marginLayoutParams is the same object as params, so the margins are set on the
            // params shared by every item view.
            marginLayoutParams = params;
            marginLayoutParams.setMargins(margin, margin, margin, margin);
            itemView.setLayoutParams(params);
            itemView.setLayoutParams(marginLayoutParams);
        }
        return new GenresHolder(itemView);
    }

    public void setList(ArrayList<Genres.GenresBean> list) {
        this.list = list;
    }


    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<Genres.GenresBean> list, int pos);
    }
}
