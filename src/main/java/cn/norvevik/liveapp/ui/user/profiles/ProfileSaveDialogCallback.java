/*
 * Sends the mobile-binding form when its confirm dialog is accepted. The number from nameInput,
 * the code from contentInput and a password value go to the presenter's bindMobile.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.widget.dialog.ConfirmDialog;

class ProfileSaveDialogCallback implements ConfirmDialog.Callback2 {
    final ProfilesFragment fragment;
    final EditText nameInput;
    final EditText contentInput;
    final EditText phoneInput;

    ProfileSaveDialogCallback(ProfilesFragment fragment, EditText nameInput, EditText contentInput, EditText phoneInput) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.contentInput = contentInput;
        this.phoneInput = phoneInput;
    }

    @Override
    public void onConfirm(AlertDialog dialog) {
        // The number is also kept on the fragment's mobile field, so it outlives the dialog.
        fragment.mobile = nameInput.getText().toString();
        String code = contentInput.getText().toString();
        // By default the stored login password is sent as phone. The typed value replaces it only
        // while phoneInput is visible.
        String phone = UserInfoPrefs.getInstance().getLoginPassword();
        if (phoneInput.getVisibility() == View.VISIBLE)
            phone = phoneInput.getText().toString();

        fragment.getPresenter().bindMobile(fragment.mobile, code, phone);
    }
}
