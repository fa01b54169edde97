/*
 * Forwards each click that gets through ButterKnife's debouncing to the BindFragment's
 * unbindClick, and also holds the binder it was given.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UnbindClickListener extends DebouncingOnClickListener {
  final BindFragment target;
  final BindFragment$$ViewBinder less;

  UnbindClickListener(BindFragment$$ViewBinder less, BindFragment target) {
    this.less = less;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.unbindClick();
  }
}
