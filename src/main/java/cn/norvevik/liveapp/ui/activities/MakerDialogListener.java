/*
 * Dialog confirm callback that resumes editing. On confirm it reads the editing scene, its draft
 * id and its scene id from UserInfoPrefs, builds a MakerActivity intent from them and starts it
 * from MainActivity.
 */
package cn.norvevik.liveapp.ui.activities;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.widget.dialog.ConfirmDialog;

/**
 * 制作界面弹出消息监听
 */
class MakerDialogListener implements ConfirmDialog.Callback2 {

    final MainActivity activity;

    MakerDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(AlertDialog dialog) {
        UserInfoPrefs prefs = UserInfoPrefs.getInstance();
        Intent i = MakerActivity.buildIntent(prefs.getEditingScene(), prefs.getEditingSceneDraftId(), prefs.getEditingSceneId(), true);
        // setClass gives the built intent its explicit target before it is started.
        i.setClass(activity, MakerActivity.class);
        activity.startActivity(i);
    }
}
