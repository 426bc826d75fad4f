/*
 * Binds MoreOptionFragment's settingView and toolbar fields to required views with the ids
 * sv_more_option and toolbar, casting each to its field's type. unbind sets both fields back to
 * null, so the fragment does not keep the views after unbinding.
 */
package free.youtube.stream.music.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import free.youtube.stream.music.R;

public class MoreOptionFragment$$ViewBinder<T extends MoreOptionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sv_more_option, "field 'settingView'");
    target.settingView = finder.castView(view, R.id.sv_more_option, "field 'settingView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.settingView = null;
    target.toolbar = null;
  }
}
