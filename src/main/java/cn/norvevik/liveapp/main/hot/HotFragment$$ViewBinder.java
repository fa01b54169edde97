/*
 * Binds the five views that HotFragment declares with @Bind annotations. bind looks each one up by
 * layout id in the given source, casts it to the field's type and stores it on the target. unbind
 * sets the same five fields back to null. The quoted field names only appear in the messages
 * ButterKnife raises when a view is missing or has the wrong type.
 */
package cn.norvevik.liveapp.main.hot;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.LoadView;
import cn.norvevik.liveapp.ui.widget.MultiPager;

public class HotFragment$$ViewBinder<T extends HotFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for each lookup, and the five lookups do not depend on each other.
    View view;
    view = finder.findRequiredView(source, R.id.hot_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.hot_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.default_view_bg, "field 'defaultViewBg'");
    target.defaultViewBg = finder.castView(view, R.id.default_view_bg, "field 'defaultViewBg'");
    view = finder.findRequiredView(source, R.id.dynamic_view_bg, "field 'dynamicViewBg'");
    target.dynamicViewBg = finder.castView(view, R.id.dynamic_view_bg, "field 'dynamicViewBg'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'loadView'");
    target.loadView = finder.castView(view, R.id.loadingView, "field 'loadView'");
    view = finder.findRequiredView(source, R.id.multiPager_root_layout, "field 'multiPagerRootLayout'");
    target.multiPagerRootLayout = finder.castView(view, R.id.multiPager_root_layout, "field 'multiPagerRootLayout'");
  }

  @Override
  public void unbind(T target) {
    // Once unbind has run, every bound field is null until bind runs again.
    target.mViewPager = null;
    target.defaultViewBg = null;
    target.dynamicViewBg = null;
    target.loadView = null;
    target.multiPagerRootLayout = null;
  }
}
