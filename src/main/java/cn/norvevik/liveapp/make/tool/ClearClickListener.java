/*
 * Debounced click handler for the clear button: each click it accepts empties the TextToolLayout's
 * edit text by calling clear().
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClearClickListener extends DebouncingOnClickListener {
  final TextToolLayout$$ViewBinder binder;
  final TextToolLayout target;

  ClearClickListener(TextToolLayout$$ViewBinder binder, TextToolLayout target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.clear();
  }
}
