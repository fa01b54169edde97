/*
 * Debounced click handler that dismisses the category popup by calling the window's hide method.
 */
package cn.norvevik.liveapp.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PopHideClickListener extends DebouncingOnClickListener {
  final MoreCategoryPopWindow$$ViewBinder binder;

  final MoreCategoryPopWindow window;

  PopHideClickListener(MoreCategoryPopWindow$$ViewBinder binder, MoreCategoryPopWindow window) {
    this.binder = binder;
    this.window = window;
  }

  @Override public void doClick(View p0) {
    window.hide();
  }
}
