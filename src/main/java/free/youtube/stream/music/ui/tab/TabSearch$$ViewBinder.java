/*
 * Binds the three view fields of a TabSearch target to the views found by id in the source, and
 * clears them again on unbind.
 */
package free.youtube.stream.music.ui.tab;

import android.view.View;

import butterknife.ButterKnife;

import free.youtube.stream.music.R;

public class TabSearch$$ViewBinder<T extends free.youtube.stream.music.ui.tab.TabSearch> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A missing id makes findRequiredView fail, and the quoted field name goes into its message.
    View view;
    view = finder.findRequiredView(source, R.id.search_view, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.search_view, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.stoolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.stoolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lv_search_list, "field 'listAnswer'");
    target.listAnswer = finder.castView(view, R.id.lv_search_list, "field 'listAnswer'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, so code that runs later must check them before use.
    target.searchView = null;
    target.toolbar = null;
    target.listAnswer = null;
  }
}
