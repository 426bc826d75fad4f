/*
 * Binds a PickPlaylistDialog row holder's title and check fields to the row layout's views, found
 * by id. The finder fails if either view is missing. Unbind clears both fields so the holder stops
 * referencing those views.
 */
package free.youtube.stream.music.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import free.youtube.stream.music.R;

public class PickPlaylistDialog$ViewHolder$$ViewBinder<T extends PickPlaylistDialog.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_sync_playlist_title, "field 'title'");
    target.title = finder.castView(view, R.id.dialog_sync_playlist_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.dialog_sync_playlist_check, "field 'check'");
    target.check = finder.castView(view, R.id.dialog_sync_playlist_check, "field 'check'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.check = null;
  }
}
