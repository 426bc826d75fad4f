/*
 * Fills a GenresHolder's thumbnail and title fields from a genre row in bind, and nulls them in
 * unbind so the holder keeps no view references after unbinding.
 */
package free.youtube.stream.music.ui.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import free.youtube.stream.music.R;

public class GenresHolder$$ViewBinder<T extends GenresHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookup order is independent of the field order in GenresHolder, because each id is found and
    // cast on its own.
    view = finder.findRequiredView(source, R.id.iv_genres_thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.iv_genres_thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.tv_genres_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_genres_title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.thumb = null;
    target.title = null;
  }
}
