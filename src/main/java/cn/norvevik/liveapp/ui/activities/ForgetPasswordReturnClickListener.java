/*
 * Forwards a debounced tap on the forgot-password screen's return control to
 * ForgetPasswordActivity.forget_activity_return; the debouncing base ignores extra taps until it
 * re-enables clicks.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ForgetPasswordReturnClickListener extends DebouncingOnClickListener {
  final ForgetPasswordActivity$$ViewBinder binder;

  final ForgetPasswordActivity activity;

  ForgetPasswordReturnClickListener(ForgetPasswordActivity$$ViewBinder binder,
      ForgetPasswordActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.forget_activity_return();
  }
}
