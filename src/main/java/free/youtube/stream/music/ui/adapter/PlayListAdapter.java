/*
 * Shows YouTube playlists with a title and a medium-size thumbnail taken from each item's snippet.
 * A tap passes the whole list and the bind-time position to the registered listener, if any.
 * setList must be called before the adapter is used, since binding and getItemCount read the list
 * directly.
 */
package free.youtube.stream.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import free.youtube.stream.music.R;
import free.youtube.stream.music.base.AbsRecyclerViewAdapter;
import free.youtube.stream.music.base.RecyclerViewHolder;
import free.youtube.stream.music.data.playlist.PlaylistItem;
import free.youtube.stream.music.data.playlist.PlaylistSnippet;
import free.youtube.stream.music.ui.adapter.holder.PlayListHolder;

import java.util.ArrayList;

public class PlayListAdapter extends AbsRecyclerViewAdapter {
    private ArrayList<PlaylistItem> list;
    private OnClickItemListener listener;
    public PlayListAdapter(Context context) {
        super(context);
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        PlayListHolder mholder = ((PlayListHolder) holder);
        // Title and thumbnail both come from the snippet, so every item needs one with a medium
        // thumbnail URL.
        PlaylistSnippet snippetBean = list.get(position).getSnippet();
        mholder.getTitle().setText(snippetBean.getTitle());
        mholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are dropped when no listener is set.
                if (listener != null) listener.onClick(list, position);
            }
        });
        // The medium thumbnail is scaled to fill 320 x 320 px and the overflow is cropped from the
        // centre before it is shown.
        Picasso.with(getContext())
                .load(snippetBean.getThumbnails().getMedium().getUrl())
                .placeholder(R.drawable.placeholder)
                .resize(320, 320)
                .centerCrop()
                .into(mholder.getThumb());
    }

    @Override
    public PlayListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_playlist, parent, false);
        return new PlayListHolder(v);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(ArrayList<PlaylistItem> list) {
        this.list = list;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<PlaylistItem> list, int pos);
    }
}
