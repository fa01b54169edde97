/*
 * Butter Knife debounced click handler that ignores rapid repeat taps and forwards a tap to
 * TemplateFragment.moreClick with the clicked view.
 */
package cn.norvevik.liveapp.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MoreClickListener extends DebouncingOnClickListener {
  final TemplateFragment$$ViewBinder binder;
  final TemplateFragment fragment;

  MoreClickListener(TemplateFragment$$ViewBinder binder, TemplateFragment fragment) {
    super();
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.moreClick(view);
  }
}
