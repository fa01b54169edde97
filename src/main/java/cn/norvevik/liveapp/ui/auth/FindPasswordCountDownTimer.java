/*
 * Drives the find-password code button's countdown. Each tick disables the fragment's button and
 * shows the seconds left. When time runs out, control goes back to the fragment's startAuth.
 */
package cn.norvevik.liveapp.ui.auth;

import android.os.CountDownTimer;

import cn.norvevik.liveapp.R;

class FindPasswordCountDownTimer extends CountDownTimer {
  final FindPasswordFragment fragment;

  FindPasswordCountDownTimer(FindPasswordFragment fragment, long millisInFuture,
      long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.fragment = fragment;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    if (null != fragment.getVerificationCodeView) {
      fragment.getVerificationCodeView.setEnabled(false);
      // Integer division truncates, so 59,400 ms left shows as 59.
      fragment.getVerificationCodeView.setText(fragment.getString(R.string.count_down_time_of_get_again, millisUntilFinished / 1000));
    }
  }

  @Override
  public void onFinish() {
    fragment.startAuth();
  }
}
