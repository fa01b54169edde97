/*
 * Dialog confirm callback for MainActivity. Confirming resets the editing scene kept in the
 * UserInfoPrefs singleton, and nothing else happens on confirm.
 */
package cn.norvevik.liveapp.ui.activities;

import android.support.v7.app.AlertDialog;

import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.widget.dialog.ConfirmDialog;

/**
 * 弹出编辑场景消息监听
 */
class ConfirmDialogListener implements ConfirmDialog.Callback2 {

    final MainActivity activity;

    ConfirmDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(AlertDialog dialog) {
        UserInfoPrefs.getInstance().resetEditingScene();
    }
}
