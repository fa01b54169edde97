/*
 * Binds the web view fragment's container, cast to its FrameLayout field, and its empty view by
 * id. unbind nulls both so that neither outlives onDestroyView.
 */
package cn.norvevik.liveapp.main.my;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class SceneDataWebView$$ViewBinder<T extends SceneDataWebView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    // emptyView is declared as a plain View, so it is assigned without a cast.
    target.emptyView = view;
  }

  @Override public void unbind(T target) {
    target.container = null;
    target.emptyView = null;
  }
}
