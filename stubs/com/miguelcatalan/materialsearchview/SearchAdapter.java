// Stand-in for com.miguelcatalan.materialsearchview.SearchAdapter (library not served): the
// suggestion rows of MaterialSearchView, one line of text each.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class SearchAdapter extends ArrayAdapter<String> {

    private boolean ellipsize;

    public SearchAdapter(Context context, String[] suggestions) {
        super(context, android.R.layout.simple_list_item_1, suggestions);
    }

    /** Long suggestions stay on one line, cut with "…". */
    void setEllipsize(boolean ellipsize) {
        this.ellipsize = ellipsize;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setSingleLine(ellipsize);
        view.setEllipsize(ellipsize ? TextUtils.TruncateAt.END : null);
        return view;
    }
}
