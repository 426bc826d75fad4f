/*
 * Fills a PlayListHolder's thumbnail and name fields from a playlist row in bind, and nulls them
 * in unbind.
 */
package free.youtube.stream.music.ui.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import free.youtube.stream.music.R;

public class PlayListHolder$$ViewBinder<T extends PlayListHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_playlist_thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.iv_playlist_thumb, "field 'thumb'");
    // The title field is bound from tv_playlist_name, so the layout's name view must be a
    // TextView.
    view = finder.findRequiredView(source, R.id.tv_playlist_name, "field 'title'");
    target.title = finder.castView(view, R.id.tv_playlist_name, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.thumb = null;
    target.title = null;
  }
}
