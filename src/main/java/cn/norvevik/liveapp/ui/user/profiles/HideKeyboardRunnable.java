/*
 * When run, hides the soft keyboard for the fragment's inputEdit, reading that field at run time
 * so the task can be posted for later.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import cn.norvevik.liveapp.utils.AppUtil;

class HideKeyboardRunnable implements Runnable {
    final ProfilesFragment fragment;

    HideKeyboardRunnable(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AppUtil.hideSoftInput(fragment.inputEdit);
    }
}
