/*
 * Fills the seven view fields of a VideoHolder from a video row in bind and nulls all seven in
 * unbind. Each id must be present in source and match its field's type, or binding fails.
 */
package free.youtube.stream.music.ui.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import free.youtube.stream.music.R;

public class VideoHolder$$ViewBinder<T extends VideoHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_video_thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.iv_video_thumb, "field 'thumb'");
    // addToPlayQueue must be an AppCompatImageView, while thumb and moreOption must be
    // ForegroundImageView.
    view = finder.findRequiredView(source, R.id.iv_add_to_playlist, "field 'addToPlayQueue'");
    target.addToPlayQueue = finder.castView(view, R.id.iv_add_to_playlist, "field 'addToPlayQueue'");
    view = finder.findRequiredView(source, R.id.iv_more_video_option, "field 'moreOption'");
    target.moreOption = finder.castView(view, R.id.iv_more_video_option, "field 'moreOption'");
    view = finder.findRequiredView(source, R.id.tv_video_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_video_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_video_descript, "field 'descript'");
    target.descript = finder.castView(view, R.id.tv_video_descript, "field 'descript'");
    view = finder.findRequiredView(source, R.id.tv_video_count, "field 'count'");
    target.count = finder.castView(view, R.id.tv_video_count, "field 'count'");
    // The pos field reuses the chart_position id that ChartViewHolder binds as position, so any
    // layout for this holder must contain a TextView with that id, or findRequiredView fails for
    // every video row.
    view = finder.findRequiredView(source, R.id.chart_position, "field 'pos'");
    target.pos = finder.castView(view, R.id.chart_position, "field 'pos'");
  }

  /**
   * Clearing every field lets the holder drop its views; any field read after unbind is null.
   */
  @Override public void unbind(T target) {
    target.thumb = null;
    target.addToPlayQueue = null;
    target.moreOption = null;
    target.title = null;
    target.descript = null;
    target.count = null;
    target.pos = null;
  }
}
