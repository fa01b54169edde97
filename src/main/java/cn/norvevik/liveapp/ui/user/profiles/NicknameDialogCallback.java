/*
 * Applies a nickname edit when the confirm dialog is accepted. It closes the fragment's dialog. If
 * the typed name is non-empty and differs from the shown one, it updates the label, logs a
 * user_info_update event and asks the presenter to save the name.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.support.v7.app.AlertDialog;

import cn.norvevik.liveapp.push.PushHelper;
import cn.norvevik.liveapp.ui.widget.dialog.ConfirmDialog;

class NicknameDialogCallback implements ConfirmDialog.Callback2 {
    final ProfilesFragment fragment;

    NicknameDialogCallback(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(AlertDialog dialog) {
        fragment.dialog.dismiss();
        String newName = fragment.inputEdit.getText().toString();
        // An empty or unchanged name only closes the dialog.
        if (!fragment.nickname.getText().toString().equals(newName) && newName.length() > 0) {
            fragment.nickname.setText(newName);
            PushHelper.onEvent(fragment.getActivity(), "user_info_update", "昵称修改");
            fragment.profilePresenter.updateNickname(newName);
        }
    }
}
