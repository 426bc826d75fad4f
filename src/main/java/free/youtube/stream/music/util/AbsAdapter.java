/*
 * A base ListView adapter that holds a list of items and leaves holder creation and binding to
 * subclasses. getView takes a recycled row's holder from the row's tag, or asks onCreateViewHolder
 * for a new one. It then calls onViewCreated to fill the holder and sets a click listener that
 * reports the current list and position.
 */
package free.youtube.stream.music.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class AbsAdapter<T, H extends ListViewHolder> extends BaseAdapter {

    private Context mContext;
    protected ArrayList<T> objects;
    private OnClickItemListener listener;

    public interface OnClickItemListener<T>{
        void onClick(ArrayList<T> currentList ,int position);
    }

    public AbsAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing shows until setArrayList is called.
        return objects != null ? objects.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        H holder;
        if (convertView != null) {
            // Reuse expects the recycled view's tag to hold its holder. This class never sets that
            // tag itself.
            holder = (H) convertView.getTag();
        } else {
            holder = onCreateViewHolder(parent);
            convertView = holder.itemView;
        }
        onViewCreated(holder, position);
        // The listener is replaced on every call, so it reports the position the row currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)listener.onClick(getList(), position);
            }
        });
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }

    public void setOnClickItemListener(OnClickItemListener listener){
        this.listener = listener;
    }

    public void setArrayList(ArrayList<T> arrayList){
        this.objects = arrayList;
    }

    public Context getContext() {
        return mContext;
    }

    public ArrayList<T> getList() {
        return objects;
    }

    public abstract H onCreateViewHolder(ViewGroup parent);

    protected abstract void onViewCreated(H holder, int position);
}
