/*
 * Binds GenreFragment's listView and toolbar fields to required views with the ids
 * rv_channel_playlist and toolbar, casting each to its field's type. unbind sets both fields to
 * null, so the fragment drops its view references.
 */
package free.youtube.stream.music.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import free.youtube.stream.music.R;

public class GenreFragment$$ViewBinder<T extends GenreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_channel_playlist, "field 'listView'");
    target.listView = finder.castView(view, R.id.rv_channel_playlist, "field 'listView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.toolbar = null;
  }
}
