/*
 * Fills the five view fields of a ChartViewHolder (position, title, author, thumbnail and option)
 * from a chart row in bind, and clears them in unbind so the holder no longer holds the views.
 */
package free.youtube.stream.music.ui.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import free.youtube.stream.music.R;

public class ChartViewHolder$$ViewBinder<T extends ChartViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls first requires the id in source and fails if it is absent, then casts the
    // view to the field's type and fails on a mismatch; thumb and option must both be
    // ForegroundImageView.
    view = finder.findRequiredView(source, R.id.chart_position, "field 'position'");
    target.position = finder.castView(view, R.id.chart_position, "field 'position'");
    view = finder.findRequiredView(source, R.id.chart_video_title, "field 'title'");
    target.title = finder.castView(view, R.id.chart_video_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.chart_video_author, "field 'author'");
    target.author = finder.castView(view, R.id.chart_video_author, "field 'author'");
    view = finder.findRequiredView(source, R.id.chart_thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.chart_thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.chart_option, "field 'option'");
    target.option = finder.castView(view, R.id.chart_option, "field 'option'");
  }

  @Override public void unbind(T target) {
    target.position = null;
    target.title = null;
    target.author = null;
    target.thumb = null;
    target.option = null;
  }
}
