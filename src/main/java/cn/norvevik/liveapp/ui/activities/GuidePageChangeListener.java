/*
 * Reveals the guide button when the pager reaches its last page and hides it again when the user
 * pages back; only page selection is handled.
 */
package cn.norvevik.liveapp.ui.activities;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
  final GuideFragment fragment;

  GuidePageChangeListener(GuideFragment fragment) {
    this.fragment = fragment;
  }

  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  public void onPageSelected(int position) {
    // Last page: slide the button up by guideMarginPx and fade it in over one second; with four
    // pages this runs at position 3.
    if (position == fragment.guideViewpage.getAdapter().getCount() - 1) {
      ViewCompat.animate(fragment.guideBtn)
          .translationY(-fragment.guideMarginPx)
          .alpha(1.0F)
          .setInterpolator(new FastOutSlowInInterpolator())
          .setDuration(1000L)
          .start();
    } else if (fragment.guideBtn.getAlpha() == 1.0F) {
      ViewCompat.animate(fragment.guideBtn)
          .translationY(fragment.guideMarginPx)
          .alpha(0.0F)
          .setInterpolator(new FastOutSlowInInterpolator())
          .setDuration(1000L)
          .start();
    }
  }

  public void onPageScrollStateChanged(int state) {
  }
}
