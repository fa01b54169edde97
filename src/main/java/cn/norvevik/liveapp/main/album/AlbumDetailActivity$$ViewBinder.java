/*
 * Binds AlbumDetailActivity's annotated view fields and its two click handlers to views found in
 * the given source. Every lookup uses findRequiredView, so a layout missing any of these ids fails
 * in bind instead of leaving a null field. unbind clears the field references afterwards.
 */
package cn.norvevik.liveapp.main.album;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class AlbumDetailActivity$$ViewBinder<T extends AlbumDetailActivity>
    implements ButterKnife.ViewBinder<T> {

  /**
   * For the TextView and WebView fields, castView checks the found view's type, and the
   * description string names the field in any error.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.titleView =
        (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title,
            "field 'titleView'"), R.id.title, "field 'titleView'");
    target.loadingView =
        (View) finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.emptyView =
        (TextView) finder.castView((View) finder.findRequiredView(source, R.id.empty_view,
            "field 'emptyView'"), R.id.empty_view, "field 'emptyView'");
    target.networkDisabledView = (View) finder.findRequiredView(source,
        R.id.network_disabled_view, "field 'networkDisabledView'");
    target.webView =
        (WebView) finder.castView((View) finder.findRequiredView(source, R.id.webView,
            "field 'webView'"), R.id.webView, "field 'webView'");
    target.previewMakeButton =
        (View) finder.findRequiredView(source, R.id.preview_make, "field 'previewMakeButton'");
    // The back and more buttons are not stored as fields; each gets a listener holding this binder
    // and the target, which leads to onBackClick and onMoreClick.
    View view;
    view = (View) finder.findRequiredView(source, R.id.button_back, "method 'onBackClick'");
    view.setOnClickListener(new AlbumDetailBackListener(this,target));
    view = (View) finder.findRequiredView(source, R.id.button_more, "method 'onMoreClick'");
    view.setOnClickListener(new AlbumDetailMoreListener(this,target));
  }

  /**
   * Only the six view fields are nulled; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.loadingView = null;
    target.emptyView = null;
    target.networkDisabledView = null;
    target.webView = null;
    target.previewMakeButton = null;
  }
}
