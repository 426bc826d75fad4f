/*
 * Connects the four view fields of ChannelFragment to views in its inflated layout. bind looks up
 * each view by id as a required view, casts it to the field's type and stores it in the fragment.
 * unbind sets the same four fields back to null, so the fragment no longer holds those views.
 */
package free.youtube.stream.music.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import free.youtube.stream.music.R;

public class ChannelFragment$$ViewBinder<T extends ChannelFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails during binding instead
    // of leaving a null field for later code.
    view = finder.findRequiredView(source, R.id.rv_channel_video, "field 'playListVideo'");
    target.playListVideo = finder.castView(view, R.id.rv_channel_video, "field 'playListVideo'");
    view = finder.findRequiredView(source, R.id.channel_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.channel_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_channel_thumb_toolbar, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.iv_channel_thumb_toolbar, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.channel_loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.channel_loading_view, "field 'loadingView'");
  }

  @Override
  public void unbind(T target) {
    target.playListVideo = null;
    target.toolbar = null;
    target.thumb = null;
    target.loadingView = null;
  }
}
