/*
 * Fills the four view fields of a HoriVideoHolder (rounded thumbnail, more-option icon, title and
 * channel title) from a horizontal video row in bind, and clears all four in unbind.
 */
package free.youtube.stream.music.ui.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import free.youtube.stream.music.R;

public class HoriVideoHolder$$ViewBinder<T extends HoriVideoHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string passed with each id names the target field only for the failure message when the
    // view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.iv_video_horizon_thumb, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.iv_video_horizon_thumb, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.iv_more_option, "field 'moreOption'");
    target.moreOption = finder.castView(view, R.id.iv_more_option, "field 'moreOption'");
    view = finder.findRequiredView(source, R.id.tv_video_horizon_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_video_horizon_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_video_horizon_channel, "field 'channelTitle'");
    target.channelTitle = finder.castView(view, R.id.tv_video_horizon_channel, "field 'channelTitle'");
  }

  /**
   * Nulling the fields lets the views be collected once the holder is unbound.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.moreOption = null;
    target.title = null;
    target.channelTitle = null;
  }
}
