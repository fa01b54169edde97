/*
 * Dismisses the non-cancelable toast dialog that ClearCacheDialogCallback schedules one second
 * after showing it, which is that dialog's only way to close.
 */
package cn.norvevik.liveapp.ui.activities;

import android.support.v7.app.AlertDialog;

class ClearCacheDismissRunnable implements Runnable {
  final ClearCacheDialogCallback outer;

  final AlertDialog dialog;

  ClearCacheDismissRunnable(ClearCacheDialogCallback outer, AlertDialog dialog) {
    this.outer = outer;
    this.dialog = dialog;
  }

  public void run() {
    dialog.dismiss();
  }
}
