// Stand-in for com.miguelcatalan.materialsearchview.MaterialSearchView (library not served): a
// search box laid over the toolbar, opened by the toolbar's search item, with a list of the
// suggestions its adapter holds below it.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {

    private final EditText searchText;
    private final ListView suggestionsList;
    private ListAdapter adapter;
    private OnQueryTextListener listener;
    private boolean searchOpen;
    private boolean ellipsize;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xFFFFFFFF);
        searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setHint(android.R.string.search_go);
        suggestionsList = new ListView(context);
        suggestionsList.setVisibility(GONE);
        box.addView(searchText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        box.addView(suggestionsList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only hands the text to the listener, whereas the library's view also runs the
                // adapter's filter on each change, so here the suggestions stay whatever the
                // adapter holds.
                if (listener != null && searchOpen) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String query = searchText.getText().toString();
                if (query.length() > 0 && (listener == null || !listener.onQueryTextSubmit(query))) {
                    closeSearch();
                }
                return true;
            }
        });
    }

    /** The toolbar's search item opens the box. */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch(true);
                return true;
            }
        });
    }

    /** This box has no voice button, so there is nothing to turn on or off. */
    public void setVoiceSearch(boolean voiceSearch) {
    }

    /** Before API 29 the platform's cursor stays. */
    public void setCursorDrawable(int drawable) {
        if (Build.VERSION.SDK_INT >= 29) {
            searchText.setTextCursorDrawable(drawable);
        }
    }

    public void setEllipsize(boolean ellipsize) {
        this.ellipsize = ellipsize;
        if (adapter instanceof SearchAdapter) {
            ((SearchAdapter) adapter).setEllipsize(ellipsize);
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    /** The suggestions to show; shown at once while the box is open. */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        suggestionsList.setAdapter(adapter);
        setEllipsize(ellipsize);
        if (searchOpen) {
            showSuggestions();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        suggestionsList.setOnItemClickListener(listener);
    }

    public void showSuggestions() {
        if (adapter != null && adapter.getCount() > 0) {
            suggestionsList.setVisibility(VISIBLE);
        }
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    public void showSearch(boolean animate) {
        if (searchOpen) {
            return;
        }
        searchOpen = true;
        setVisibility(VISIBLE);
        if (animate) {
            setAlpha(0f);
            // A plain 200 ms fade, whereas the library reveals the box with its own animation.
            animate().alpha(1f).setDuration(200);
        }
        searchText.requestFocus();
    }

    public void closeSearch() {
        if (!searchOpen) {
            return;
        }
        searchOpen = false;
        searchText.setText(null);
        suggestionsList.setVisibility(GONE);
        searchText.clearFocus();
        // Nothing is reported on close: this view has no listener for opening and closing, which
        // the library's view offers.
        setVisibility(GONE);
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }
}
