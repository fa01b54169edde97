/*
 * Connects a TemplateFragment to its layout. bind fills toolbar, mViewPager, more and mTabs by id.
 * It also attaches debounced listeners that forward taps on searchIcon and more to searchClick and
 * moreClick, passing the tapped view. unbind nulls the four fields but leaves the listeners in
 * place.
 */
package cn.norvevik.liveapp.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;

public class TemplateFragment$$ViewBinder<T extends TemplateFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = view;
    view = finder.findRequiredView(source, R.id.main_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.main_viewpager, "field 'mViewPager'");
    // The more field is filled from moreIcon, while the more tap handler below is attached to the
    // view whose id is more.
    view = finder.findRequiredView(source, R.id.moreIcon, "field 'more'");
    target.more = view;
    view = finder.findRequiredView(source, R.id.table, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.table, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.searchIcon, "method 'searchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.more, "method 'moreClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.moreClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mViewPager = null;
    target.more = null;
    target.mTabs = null;
  }
}
