/*
 * Runs when the clear-cache dialog is confirmed: logs an analytics event, empties the image disk
 * cache and pre-download records, refreshes the shown size, then flashes a toast-style dialog.
 */
package cn.norvevik.liveapp.ui.activities;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.push.PushHelper;
import cn.norvevik.liveapp.ui.widget.dialog.ConfirmDialog;
import cn.norvevik.model.content.PreDownloadRecord;

import com.nostra13.universalimageloader.core.ImageLoader;

class ClearCacheDialogCallback implements ConfirmDialog.Callback2 {
  final SettingsActivity activity;

  ClearCacheDialogCallback(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm(AlertDialog dialog) {
    PushHelper.onEvent(activity, "user_setting", "清理缓存");

    ImageLoader.getInstance().getDiskCache().clear();
    // Recomputed after clearing so the settings label shows the emptied cache.
    activity.loadCacheSize();
    // 清除预下载的数据
    PreDownloadRecord.deleteAll();
    int width = activity.getResources().getDisplayMetrics().widthPixels;

    View view = LayoutInflater.from(activity).inflate(R.layout.image_toast, null);

    AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
    // Insets of a fifth of the screen width on each side; on a 1080-pixel-wide screen that is 216
    // pixels each, leaving 648 for content.
    alertDialog.setView(view, width / 5, 0, width / 5, 0);
    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());

    alertDialog.setCancelable(false);
    alertDialog.show();

    // The dialog is not cancelable, so this one-second delayed runnable is what closes it.
    view.postDelayed(new ClearCacheDismissRunnable(this, alertDialog), 1000);
  }
}
