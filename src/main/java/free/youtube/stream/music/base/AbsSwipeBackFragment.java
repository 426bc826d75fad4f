package free.youtube.stream.music.base;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import free.youtube.stream.music.R;
import free.youtube.stream.music.ui.tab.TabSearch;
import free.youtube.support.v1.fragment.SupportFragment;

/**
 * Base of the pushed screens: a toolbar back arrow that pops the screen, and the search item of
 * AbsFragment.
 */
public class AbsSwipeBackFragment extends SupportFragment {
    protected MenuItem menuItem;

    protected void initToolbarBack(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
    }

    /**
     * The search view takes over the search item; no click listener is set.
     */
    protected void initToolbarMenu(final Toolbar toolbar, MaterialSearchView searchView) {
        toolbar.inflateMenu(R.menu.top_right_menu);
        menuItem = toolbar.getMenu().findItem(R.id.action_search);
        searchView.setMenuItem(menuItem);
    }

    protected void initToolbarMenu(final Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.top_right_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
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
