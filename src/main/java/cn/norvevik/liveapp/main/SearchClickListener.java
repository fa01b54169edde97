/*
 * Butter Knife debounced click handler that ignores rapid repeat taps and forwards a tap to
 * TemplateFragment.searchClick with the clicked view.
 */
package cn.norvevik.liveapp.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchClickListener extends DebouncingOnClickListener {
  final TemplateFragment$$ViewBinder binder;
  final TemplateFragment fragment;

  SearchClickListener(TemplateFragment$$ViewBinder binder, TemplateFragment fragment) {
    super();
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.searchClick(view);
  }
}
