/*
 * Binds the personal screen's views to its fields: bind looks up the toolbar and both
 * RecyclerViews by id through the Finder, then casts each one into the target's field. unbind
 * clears the same three fields, so the fragment no longer holds the views.
 */
package free.youtube.stream.music.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import free.youtube.stream.music.R;

public class PersonalFragment$$ViewBinder<T extends PersonalFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rv_play_queue_list, "field 'queueView'");
    target.queueView = finder.castView(view, R.id.rv_play_queue_list, "field 'queueView'");
    view = finder.findRequiredView(source, R.id.rv_sync_list, "field 'syncView'");
    target.syncView = finder.castView(view, R.id.rv_sync_list, "field 'syncView'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.queueView = null;
    target.syncView = null;
  }
}
