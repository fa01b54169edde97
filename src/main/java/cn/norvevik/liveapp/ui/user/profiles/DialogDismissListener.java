/*
 * Runs however the unbind password dialog is dismissed, so neither BindFragment's loading
 * indicator nor the keyboard stays up after it closes.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.app.Dialog;
import android.content.DialogInterface;

import cn.norvevik.liveapp.utils.AppUtil;

/**
 * When the unbind password dialog closes, its progress is hidden and so is the soft keyboard it
 * opened.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    final BindFragment fragment;

    DialogDismissListener(BindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.hideLoading();
        // Requires the dismissed interface to be a Dialog; any other kind fails the cast.
        AppUtil.hideSoftInput(((Dialog) dialog).getWindow().getDecorView());
    }
}
