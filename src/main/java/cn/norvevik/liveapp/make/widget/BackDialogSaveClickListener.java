/*
 * Runs the dialog's onSaveItemClick for a tap. Its debouncing base keeps a quick double tap from
 * calling it twice.
 */
package cn.norvevik.liveapp.make.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackDialogSaveClickListener extends DebouncingOnClickListener {
    final BackDialog$$ViewBinder binder;
    final BackDialog dialog;

    BackDialogSaveClickListener(BackDialog$$ViewBinder binder, BackDialog dialog) {
        this.binder = binder;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        dialog.onSaveItemClick();
    }
}
