/*
 * Fills the two view fields of a ChannelHolder from its row layout in bind, and nulls them in
 * unbind so the holder releases them.
 */
package free.youtube.stream.music.ui.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import free.youtube.stream.music.R;

public class ChannelHolder$$ViewBinder<T extends ChannelHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and castView fails when the view
    // is not the field's type.
    view = finder.findRequiredView(source, R.id.tv_channel_thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.tv_channel_thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.tv_channel_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_channel_title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.thumb = null;
    target.title = null;
  }
}
