/*
 * Lists chart videos with their rank, title, description and thumbnail, colouring the top ten rows
 * from a rainbow colour array. Each row's option menu searches YouTube by the video's title and
 * uses the first result, either to play it through PlayBackService or to save it as a favourite in
 * the local database. setList keeps the mixed list shown on screen and also copies its VideoBean
 * entries into listVideoBean, which is the list handed to the player. The bean and helper fields
 * are shared by all rows and overwritten by each search response. A row tap passes the whole list
 * and the position to the listener.
 */
package free.youtube.stream.music.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import free.youtube.stream.music.R;
import free.youtube.stream.music.base.AbsRecyclerViewAdapter;
import free.youtube.stream.music.base.RecyclerViewHolder;
import free.youtube.stream.music.data.DataHelper;
import free.youtube.stream.music.data.SearchVideo;
import free.youtube.stream.music.data.video.VideoBean;
import free.youtube.stream.music.streamservice.PlayBackService;
import free.youtube.stream.music.task.LoadJson;
import free.youtube.stream.music.ui.adapter.holder.ChartViewHolder;
import free.youtube.stream.music.util.Developer;

import java.util.ArrayList;

import okhttp3.Call;

public class ChartAdapter extends AbsRecyclerViewAdapter {
    private static final int CHART_ITEM_VIEW_TYPE = 0;
    private int[] rainbow;
    /**
     * Holds objects of any type, but onBindViewHolder casts every element to VideoBean, so only
     * VideoBean elements can be bound.
     */
    private ArrayList<Object> list;
    private OnClickItemListener listener;
    /**
     * VideoBean entries copied from list by setList, in the same order; the player is fed from
     * this list.
     */
    private ArrayList<VideoBean> listVideoBean = new ArrayList<>();
    private GsonBuilder builder = new GsonBuilder();
    private VideoBean bean;
    private DataHelper helper;

    public ChartAdapter(Context context) {
        super(context);
        // Each request builds a fresh Gson from this builder, with pretty printing and null
        // serialization enabled.
        builder.setPrettyPrinting().serializeNulls();
        // Binding indexes this array by positions 0 to 9, so it needs at least ten colours.
        rainbow = context.getResources().getIntArray(R.array.rainbow);
    }

    @Override
    public int getItemViewType(int position) {
        return CHART_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_chart_video, parent, false);
        return new ChartViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case CHART_ITEM_VIEW_TYPE:
                final ChartViewHolder chartHolder = (ChartViewHolder) holder;
                final VideoBean vbean = (VideoBean) list.get(position);
                chartHolder.getTitle().setText(vbean.getVideoTitle());
                chartHolder.getAuthor().setText(vbean.getVideoDescript());
                Picasso.with(getContext())
                        .load(vbean.getVideoThumb())
                        .placeholder(R.drawable.placeholder)
                        .resize(90, 90)
                        .centerCrop()
                        .into(chartHolder.getThumb());
                // Pads single-digit ranks with a leading zero: a rank of 7 shows as 07, a rank of
                // 12 as 12.
                chartHolder.getChartPosition().setText(vbean.getStt() < 10 ? "0" + vbean.getStt() : "" + vbean.getStt());
                // The colour is chosen by adapter position, not by rank: rows 0 to 9 take
                // rainbow[0] to rainbow[9], later rows a secondary text colour.
                if (position <= 9) {
                    chartHolder.getChartPosition().setTextColor(rainbow[position]);
                } else {
                    // Context.getColor exists from API 23 on; older releases read the colour
                    // through Resources.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        chartHolder.getChartPosition().setTextColor(getContext().getColor(R.color.textColorLightSecondary));
                    } else {
                        chartHolder.getChartPosition().setTextColor(getContext().getResources().getColor(R.color.textColorLightSecondary));
                    }
                }
                // setup Option Button
                chartHolder.getOption().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu menu = new PopupMenu(getContext(), chartHolder.getOption());
                        menu.getMenuInflater().inflate(R.menu.item_video_menu, menu.getMenu());
                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case R.id.add_to_play_queue:
                                        // Nothing is queued unless PlayBackService is already
                                        // running.
                                        if (Developer.isRunningService(getContext(), PlayBackService.class)) {
                                            // Searches by the video's title and handles the reply
                                            // in the callback; LoadJson passes null when parsing
                                            // fails, which the check below treats like an empty
                                            // result.
                                            OkHttpUtils.get().url(Developer.getSearchVideos(vbean.getVideoTitle(), null, 1)).build().execute(new LoadJson<SearchVideo>(builder.create(), SearchVideo.class) {
                                                @Override
                                                public void onResponse(SearchVideo response, int id) {
                                                    if (response != null && response.getItems() != null && !response.getItems().isEmpty()) {
                                                        SearchVideo.ItemsBean item = response.getItems().get(0);
                                                        SearchVideo.ItemsBean.SnippetBean snippet = item.getSnippet();
                                                        // Only the first search hit is used, with a fixed
                                                        // duration of 00:00 and 0 for the last field.
                                                        bean = new VideoBean(item.getId().getVideoId(), snippet.getTitle(), snippet.getDescription(), snippet.getThumbnails().getHigh().getUrl(), snippet.getChannelTitle(), "00:00", snippet.getPublishedAt(), 0);
                                                        // Writes the video found for this row into both
                                                        // lists at this row, then plays listVideoBean from
                                                        // the same index. Indexes in the two lists are
                                                        // expected to match.
                                                        list.set(position, bean);
                                                        listVideoBean.set(position, bean);
                                                        // Starts the player on listVideoBean at this
                                                        // position under the playlist name chart_list.
                                                        PlayBackService.playVideoFromPlayList(getContext(), "chart_list", listVideoBean, position);
                                                    }
                                                }

                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                    // A network failure only shows a toast; the row and
                                                    // both lists stay unchanged.
                                                    Toast.makeText(getContext(), "Network Error", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                        break;
                                    case R.id.add_to_favorite:
                                        // Adding to favourites does not depend on the service
                                        // running; it runs the same title search as the queue
                                        // action.
                                        OkHttpUtils.get().url(Developer.getSearchVideos(vbean.getVideoTitle(), null, 1)).build().execute(new LoadJson<SearchVideo>(builder.create(), SearchVideo.class) {
                                            @Override
                                            public void onResponse(SearchVideo response, int id) {
                                                if (response != null && response.getItems() != null && !response.getItems().isEmpty()) {
                                                    SearchVideo.ItemsBean item = response.getItems().get(0);
                                                    SearchVideo.ItemsBean.SnippetBean snippet = item.getSnippet();
                                                    bean = new VideoBean(item.getId().getVideoId(), snippet.getTitle(), snippet.getDescription(), snippet.getThumbnails().getHigh().getUrl(), snippet.getChannelTitle(), "00:00", snippet.getPublishedAt(), 0);
                                                    // A DataHelper is opened on db.sqlite for this one
                                                    // insert and closed straight after.
                                                    helper = new DataHelper(getContext(), "db.sqlite");
                                                    helper.addToFavorite(bean);
                                                    helper.close();
                                                }
                                            }

                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                Toast.makeText(getContext(), "Network Error", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                        break;
                                }
                                // Returns true for every menu item, including ones with no case
                                // here, so the click counts as handled.
                                return true;
                            }
                        });
                        menu.show();
                    }
                });
                chartHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the full list, not listVideoBean, with the bind-time position.
                        if (listener != null) listener.onClick(list, position);
                    }
                });
                break;
        }
    }

    public void setList(ArrayList<Object> list) {
        this.list = list;
        // Matches by exact runtime class name, so only elements whose class is exactly VideoBean
        // are copied, in list order.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                listVideoBean.add((VideoBean) list.get(i));
            }
        }
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // list must be set through setList before the RecyclerView asks for the count.
        return list.size();
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<Object> list, int pos);
    }


}
