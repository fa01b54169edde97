/*
 * Binds the album detail screen's views and click handlers to an activity instance. bind looks up
 * each required view by resource id from the source, casts it to the field's type where the field
 * is not a plain View, and stores it on the target. It then attaches click listeners to the back
 * and more buttons. unbind clears the same twelve view fields, so the target no longer holds the
 * views, but the button listeners stay attached. bind must run before any target code reads these
 * fields.
 */
package cn.norvevik.liveapp.main.album;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.observableview.ObservableScrollView;
import cn.norvevik.liveapp.ui.widget.TouchInterceptionFrameLayout;

public class SceneAlbumDetailActivity$$ViewBinder<T extends SceneAlbumDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. The string passed with each id describes the field or method the
   * view serves, and the finder uses it when it reports a lookup failure. Fields typed as plain
   * View take the found view directly, with no cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.bannerTitle, "field 'bannerTitle'");
    target.bannerTitle = finder.castView(view, R.id.bannerTitle, "field 'bannerTitle'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'bannerView'");
    target.bannerView = finder.castView(view, R.id.imageView, "field 'bannerView'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.image_view_holder, "field 'imageViewHolder'");
    target.imageViewHolder = view;
    view = finder.findRequiredView(source, R.id.network_disabled_view, "field 'networkDisabledView'");
    target.networkDisabledView = view;
    view = finder.findRequiredView(source, R.id.content_container, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.content_container, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.titleHolder, "field 'titleHolder'");
    target.titleHolder = view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.preview_make, "field 'previewMakeButton'");
    target.previewMakeButton = view;
    // The back and more buttons are not stored in fields. Each gets a click listener built from
    // this binder and the target instead, matching the 'method' descriptions.
    view = finder.findRequiredView(source, R.id.button_back, "method 'onBackClick'");
    view.setOnClickListener(
      new SceneAlbumDetailBackListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.button_more, "method 'onMoreClick'");
    view.setOnClickListener(
      new SceneAlbumDetailMoreListener(this, target)
    );
  }

  /**
   * Nulls only the field bindings made in bind, in the same order. The click listeners set on the
   * two buttons are left in place.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.bannerTitle = null;
    target.loadingView = null;
    target.bannerView = null;
    target.emptyView = null;
    target.imageViewHolder = null;
    target.networkDisabledView = null;
    target.contentLayout = null;
    target.scrollView = null;
    target.titleHolder = null;
    target.webView = null;
    target.previewMakeButton = null;
  }
}
