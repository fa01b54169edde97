/*
 * Drives the countdown before a code can be requested again. On each tick it disables the
 * fragment's code button and shows the remaining seconds; when time runs out it calls the
 * fragment's startAuth.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.os.CountDownTimer;

import cn.norvevik.liveapp.R;

class CodeCountDownTimer extends CountDownTimer {
    final ProfilesFragment fragment;

    CodeCountDownTimer(ProfilesFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Skips the update while the button reference is null, and the countdown keeps running.
        if (fragment.codeButton != null) {
            fragment.codeButton.setEnabled(false);
            // Integer division truncates, so 4999 ms left shows as 4.
            fragment.codeButton.setText(fragment.getString(
                    R.string.count_down_time_of_get_again, millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        fragment.startAuth();
    }
}
