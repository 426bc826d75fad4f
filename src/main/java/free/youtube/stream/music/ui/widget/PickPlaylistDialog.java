/*
 * Shows a dialog that lists playlists, with a check mark on each selected one. Tapping a row
 * toggles that PlayList's selected flag and adds it or removes it through DataHelper. The static
 * create method starts the dialog, and chained setters store a thumbnail URL, title, detail, list,
 * helper and close listener. onCreate builds the views and the adapter, and onStart copies the
 * stored values into them each time the dialog shows. The close button dismisses the dialog and
 * passes the same list, with its flags changed in place, to the OnCloseListener.
 */
package free.youtube.stream.music.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import free.youtube.lib.view.ForegroundImageView;
import free.youtube.lib.widget.OverScrollDecoratorHelper;
import free.youtube.stream.music.R;
import free.youtube.stream.music.base.AbsRecyclerViewAdapter;
import free.youtube.stream.music.base.RecyclerViewHolder;
import free.youtube.stream.music.data.DataHelper;
import free.youtube.stream.music.data.playlist.PlayList;
import free.youtube.stream.music.ui.view.DivideItemDecoration;
import free.youtube.stream.music.util.Developer;

import java.util.ArrayList;

public class PickPlaylistDialog extends AppCompatDialog implements View.OnClickListener{

    private View contentView;
    private ImageView dialogThumb;
    private TextView dialogTitle;
    private TextView dialogDetail;
    private RecyclerView listMenu;
    private ForegroundImageView closeDialog;
    private PickPlaylistAdapter adapter;
    private ArrayList<PlayList> list;
    private DataHelper helper;

    /**
     * Holds the dialog made by the latest create call. Every builder method returns it, so a chain
     * acts on the most recently created dialog.
     */
    private static PickPlaylistDialog instance;
    private String thumbUrl;
    private String builderTitle;
    private String builderDetail;
    private OnCloseListener listener;

    /**
     * Called after the close button dismisses the dialog. It receives the playlist list whose
     * selected flags the rows changed in place.
     */
    public interface OnCloseListener{
        void onClose(ArrayList<PlayList> list);
    }

    public PickPlaylistDialog(Context context) {
        super(context);
    }

    public PickPlaylistDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PickPlaylistDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // let the dialog take focus and show the soft keyboard
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        contentView = View.inflate(getContext(), R.layout.view_dialog_playlist, null);
        setContentView(contentView);
        adapter = new PickPlaylistAdapter(getContext());
        adapter.enableAnim(false);
        // The adapter gets the list and helper here and again on every show, in onStart.
        adapter.setPlayLists(list);
        adapter.setHelper(helper);
        dialogThumb = (ImageView) contentView.findViewById(R.id.builder_dialog_thumb);
        dialogTitle = (TextView) contentView.findViewById(R.id.dialog_builder_title);
        dialogDetail = (TextView) contentView.findViewById(R.id.dialog_builder_detail);
        closeDialog = (ForegroundImageView) contentView.findViewById(R.id.close_dialog_builder);
        listMenu = (RecyclerView) contentView.findViewById(R.id.rv_dialog_menu);
        listMenu.addItemDecoration(new DivideItemDecoration(getContext(), null, false, true));
        dialogThumb.setOnClickListener(this);
        dialogDetail.setOnClickListener(this);
        dialogTitle.setOnClickListener(this);
        closeDialog.setOnClickListener(this);
        listMenu.setAdapter(adapter);
        // A grid with a span count of 1 lays the rows out as a single vertical column.
        listMenu.setLayoutManager(new GridLayoutManager(getContext(), 1));
        OverScrollDecoratorHelper.setUpOverScroll(listMenu, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    @Override
    public void onClick(View v) {
        // Only the close button has a case here. Clicks on the thumb, title and detail also reach
        // this switch but do nothing.
        switch (v.getId()){
            case R.id.close_dialog_builder:
                // The listener runs after dismiss. It gets the same list object the adapter edits,
                // not a copy made here.
                dismiss();
                if(listener != null)listener.onClose(list);
                break;
        }
    }

    /**
     * Each call makes a new dialog for the given context, which the builder setters then write to.
     */
    public static PickPlaylistDialog create(Context context) {
        instance = new PickPlaylistDialog(context);
        return instance;
    }

    /**
     * Stores the URL on the static instance, and onStart loads it with Picasso.
     */
    public PickPlaylistDialog load(String thumb){
        instance.setThumbUrl(thumb);
        return instance;
    }

    /**
     * This overloads Dialog.setTitle for String arguments. The text goes to the custom title view
     * in onStart, not to the window title.
     */
    public PickPlaylistDialog setTitle(String title){
        instance.setBuilderTitle(title);
        return instance;
    }

    public PickPlaylistDialog setTitleDetail(String title){
        instance.setBuilderDetail(title);
        return instance;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show and applies the stored values; a null value leaves the previous image
        // or text in place. The list and helper may have been set again since the last show.
        adapter.setPlayLists(list);
        adapter.setHelper(helper);
        adapter.notifyDataSetChanged();
        if(thumbUrl != null){
            // The placeholder shows while the image loads, and the same drawable appears if
            // loading fails. The image is resized to 60 by 60 pixels before it goes into the view.
            Picasso.with(getContext())
                    .load(thumbUrl)
                    .placeholder(R.drawable.youtube_avatar)
                    .error(R.drawable.youtube_avatar)
                    .resize(60,60)
                    .into(dialogThumb);
        }
        if(builderTitle != null){
            dialogTitle.setText(builderTitle);
        }
        if(builderDetail != null){
            dialogDetail.setText(builderDetail);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setBuilderTitle(String builderTitle) {
        this.builderTitle = builderTitle;
    }

    public void setBuilderDetail(String builderDetail) {
        this.builderDetail = builderDetail;
    }

    /**
     * Stores the list on this dialog but returns the static instance. A list must be set before
     * the dialog shows, because the adapter's getItemCount calls size on it.
     */
    public PickPlaylistDialog setPlayLists(ArrayList<PlayList> list){
        this.list = list;
        return instance;
    }

    public PickPlaylistDialog setOnCloseListener(OnCloseListener listener){
        this.listener = listener;
        return instance;
    }

    /**
     * Each row tap calls this helper to add or remove a playlist, so it must be set before any row
     * is tapped.
     */
    public PickPlaylistDialog setHelper(DataHelper helper){
        this.helper = helper;
        return instance;
    }

    /**
     * Keeps its own references to the list and helper. The dialog refreshes them in onCreate and
     * onStart.
     */
    public class PickPlaylistAdapter extends AbsRecyclerViewAdapter{

        private ArrayList<PlayList> playLists;
        private DataHelper helper;

        public PickPlaylistAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ViewHolder hold = (ViewHolder) holder;
            // Captures the row's PlayList, so a tap changes the flag on the same object that is
            // later passed to the close listener.
            final PlayList bean = playLists.get(position);
            hold.getTitle().setText(bean.getTitle());
            // Sets the check's visibility from the selected flag on every bind, so a recycled row
            // shows the state of its new item.
            hold.getCheck().setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
            hold.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an unselected playlist marks it, shows the check and adds it
                    // through the helper. A tap on a selected one reverses this and removes it.
                    // For example, tapping one row twice adds the playlist and then removes it.
                    if(!bean.isSelected()){
                        bean.setSelected(true);
                        hold.getCheck().setVisibility(View.VISIBLE);
                        helper.addYoutubePlaylist(bean);
                        Developer.debugMsg("Pick", "add");
                    } else {
                        bean.setSelected(false);
                        hold.getCheck().setVisibility(View.GONE);
                        helper.removeYoutubePlaylist(bean);
                        Developer.debugMsg("Pick", "remove");
                    }
                }
            });
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passes the parent so the row gets its layout params, but does not attach the row,
            // since RecyclerView attaches it.
            View rv = LayoutInflater.from(getContext()).inflate(R.layout.item_sync_playlist, parent, false);
            return new ViewHolder(rv);
        }

        @Override
        public int getItemCount() {
            // Returns 0 rows for an empty list, and throws if no list was ever set.
            return playLists.size();
        }

        public void setPlayLists(ArrayList<PlayList> playLists) {
            this.playLists = playLists;
        }

        public void setHelper(DataHelper helper) {
            this.helper = helper;
        }
    }

    /**
     * ButterKnife.bind fills title and check from the item layout, using the ids in the Bind
     * annotations.
     */
    public class ViewHolder extends RecyclerViewHolder{

        @Bind(R.id.dialog_sync_playlist_title)
        protected TextView title;
        @Bind(R.id.dialog_sync_playlist_check)
        protected ImageView check;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public TextView getTitle() {
            return title;
        }

        public ImageView getCheck() {
            return check;
        }
    }
}
