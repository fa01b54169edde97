/*
 * Drives the resend countdown on the register screen. Each tick disables the fragment's get-code
 * view and shows the remaining whole seconds. When time runs out, it hands control back to the
 * fragment's startAuth.
 */
package cn.norvevik.liveapp.ui.auth;

import android.os.CountDownTimer;

import cn.norvevik.liveapp.R;

/**
 * Verification code count down timer.
 *
 */
class VerificationCodeCountDownTimer extends CountDownTimer {
  final RegisterFragment fragment;

  VerificationCodeCountDownTimer(final RegisterFragment fragment, final long millisInFuture, final long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.fragment = fragment;
  }

  @Override
  public void onTick(final long millisUntilFinished) {
    // While the view field is null, the tick changes nothing.
    if (fragment.getVerificationCodeView != null) {
      fragment.getVerificationCodeView.setEnabled(false);
      // Integer division drops the fraction, so 4999 ms left shows as 4.
      fragment.getVerificationCodeView.setText(
          fragment.getString(R.string.count_down_time_of_get_again, millisUntilFinished / 1000));
    }
  }

  @Override
  public void onFinish() {
    fragment.startAuth();
  }
}
