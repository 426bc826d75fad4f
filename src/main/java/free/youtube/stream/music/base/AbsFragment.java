/*
 * Base fragment for screens. onCreateView inflates the layout named by the subclass's
 * getContentLayout and keeps it as rootView, which getView and findViewById then return, so
 * neither works before onCreateView. Settings come from an injected SharedPreferences or fall back
 * to the "SETTING_PRES" file that App fills with defaults. Two toolbar helpers inflate the
 * top-right menu: one ties the search item to a MaterialSearchView, the other opens TabSearch
 * through start.
 */
package free.youtube.stream.music.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import free.youtube.stream.music.R;
import free.youtube.stream.music.ui.tab.TabSearch;
import free.youtube.support.v1.fragment.SupportFragment;

public abstract class AbsFragment extends SupportFragment {

    private static final String TAG = "AbsFragment";
    private SharedPreferences setting;
    /**
     * Set only in onCreateView, and returned by getView in place of the framework's own view.
     */
    private View rootView;
    private LayoutInflater inflater;
    private int viewId;
    protected MenuItem menuItem;

    public AbsFragment() {
    }

    public AbsFragment(SharedPreferences setting) {
        this.setting = setting;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentLayout(), container, false);
        return rootView;
    }

    public View findViewById (int id){
        return rootView.findViewById(id);
    }

    public void setSetting(SharedPreferences setting) {
        this.setting = setting;
    }

    public SharedPreferences getSetting() {
        // The fallback is not cached, so each call fetches the file again while no preferences
        // were injected; getContext is only non-null while the fragment is attached.
        return setting == null ? getContext().getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE) : setting;
    }

    @Nullable
    @Override
    public View getView() {
        return rootView;
    }

    public abstract int getContentLayout();

    protected void initToolbarMenu(final Toolbar toolbar, MaterialSearchView searchView){
        toolbar.inflateMenu(R.menu.top_right_menu);
        // Kept in a protected field so subclasses can reach the search item; only this overload
        // sets it.
        menuItem = toolbar.getMenu().findItem(R.id.action_search);
        searchView.setMenuItem(menuItem);
    }

    protected void initToolbarMenu(final Toolbar toolbar){
        toolbar.inflateMenu(R.menu.top_right_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the search item does anything, but returning true marks every click on this
                // menu as handled.
                switch (item.getItemId()) {
                    case R.id.action_search:
                        start(TabSearch.newInstance());
                        break;
                }
                return true;
            }
        });
    }
}
