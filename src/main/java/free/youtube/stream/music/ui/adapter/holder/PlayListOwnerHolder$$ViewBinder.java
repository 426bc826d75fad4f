/*
 * Fills the five view fields of a PlayListOwnerHolder (thumbnail, track count, title, description
 * and check mark) from a playlist row in bind, and nulls all of them in unbind so the holder drops
 * its view references.
 */
package free.youtube.stream.music.ui.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import free.youtube.stream.music.R;

public class PlayListOwnerHolder$$ViewBinder<T extends PlayListOwnerHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails if its id is absent, so the row layout must contain all
    // five views; castView then requires an ImageView for thumb and check and a TextView for the
    // other three.
    view = finder.findRequiredView(source, R.id.view_row_playlist_thumbnail, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.view_row_playlist_thumbnail, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.view_row_playlist_number_of_track, "field 'numberTrack'");
    target.numberTrack = finder.castView(view, R.id.view_row_playlist_number_of_track, "field 'numberTrack'");
    view = finder.findRequiredView(source, R.id.view_row_playlist_title, "field 'title'");
    target.title = finder.castView(view, R.id.view_row_playlist_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.view_row_playlist_description, "field 'description'");
    target.description = finder.castView(view, R.id.view_row_playlist_description, "field 'description'");
    view = finder.findRequiredView(source, R.id.view_row_playlist_check, "field 'check'");
    target.check = finder.castView(view, R.id.view_row_playlist_check, "field 'check'");
  }

  @Override public void unbind(T target) {
    target.thumb = null;
    target.numberTrack = null;
    target.title = null;
    target.description = null;
    target.check = null;
  }
}
