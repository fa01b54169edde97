/*
 * Posted to the input field so the soft keyboard opens once that field is ready.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import cn.norvevik.liveapp.utils.AppUtil;

class FocusInputRunnable implements Runnable {
  final ProfilesFragment target;
  FocusInputRunnable(ProfilesFragment target) {
    this.target = target;
  }

  @Override
  public void run() {
    AppUtil.showSoftInput(target.inputEdit);
  }
}
