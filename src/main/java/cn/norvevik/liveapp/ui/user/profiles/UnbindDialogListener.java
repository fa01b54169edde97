/*
 * Handles the two buttons of the password dialog that confirms an unbind from BindFragment.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import cn.norvevik.liveapp.ui.widget.dialog.ConfirmDialog;

/**
 * Buttons of the unbind password dialog. Confirm sends the typed password and leaves the dialog
 * open until the result; cancel has already closed it.
 */
class UnbindDialogListener implements ConfirmDialog.DialogListener {
    final BindFragment fragment;
    final EditText passwordInput;

    UnbindDialogListener(BindFragment fragment, EditText passwordInput) {
        this.fragment = fragment;
        this.passwordInput = passwordInput;
    }

    @Override
    public void onConfirm(AlertDialog dialog) {
        // The text is read at click time; an empty password is refused by UnbindPresenter with a
        // prompt, not here.
        fragment.getPresenter().unbind(fragment.bindType, passwordInput.getText().toString());
    }

    @Override
    public void onCancel(AlertDialog dialog) {
    }
}
