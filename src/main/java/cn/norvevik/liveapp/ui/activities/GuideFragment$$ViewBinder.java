/*
 * Binds GuideFragment's indicator, pager and button fields from the inflated root view. The guide
 * button and the skip view are both routed to the fragment's single guideButton handler. unbind
 * clears the three fields.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class GuideFragment$$ViewBinder<T extends GuideFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_indicator, "field 'guideIndicator'");
    target.guideIndicator = finder.castView(view, R.id.guide_indicator, "field 'guideIndicator'");
    view = finder.findRequiredView(source, R.id.guide_viewpage, "field 'guideViewpage'");
    target.guideViewpage = finder.castView(view, R.id.guide_viewpage, "field 'guideViewpage'");
    // The guide button is both stored in a field and given a click handler.
    view = finder.findRequiredView(source, R.id.guide_btn, "field 'guideBtn' and method 'guideButton'");
    target.guideBtn = finder.castView(view, R.id.guide_btn, "field 'guideBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.guideButton(
            p0
          );
        }
      });
    // The skip view is looked up only to attach the same handler, so skipping and finishing the
    // guide behave identically.
    view = finder.findRequiredView(source, R.id.guide_skip, "method 'guideButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.guideButton(
            p0
          );
        }
      });
  }

  /**
   * The skip view has no field, so only three references are cleared.
   */
  @Override public void unbind(T target) {
    target.guideIndicator = null;
    target.guideViewpage = null;
    target.guideBtn = null;
  }
}
