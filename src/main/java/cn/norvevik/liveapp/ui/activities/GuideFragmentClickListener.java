/*
 * Sends a debounced tap to GuideFragment.guideButton with the tapped view, so rapid repeated taps
 * on the guide control call it once.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GuideFragmentClickListener extends DebouncingOnClickListener {
  final GuideFragment$$ViewBinder binder;

  final GuideFragment fragment;

  GuideFragmentClickListener(GuideFragment$$ViewBinder binder, GuideFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.guideButton(view);
  }
}
