/*
 * ButterKnife binder for MyWebViewFragment: bind looks up the required webView and preview_make
 * views in the source and assigns them to the target's fields, and a missing view makes
 * findRequiredView throw. unbind sets both fields back to null.
 */
package cn.norvevik.liveapp.make;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class MyWebViewFragment$$ViewBinder<T extends MyWebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.preview_make, "field 'previewMakeButton'");
    target.previewMakeButton = view;
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.previewMakeButton = null;
  }
}
