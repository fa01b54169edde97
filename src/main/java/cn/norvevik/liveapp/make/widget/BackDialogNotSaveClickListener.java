/*
 * Forwards a tap to the dialog's onNotSaveItemClick. The debouncing base drops repeat taps that
 * arrive before the main thread runs again.
 */
package cn.norvevik.liveapp.make.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackDialogNotSaveClickListener extends DebouncingOnClickListener {
    final BackDialog$$ViewBinder binder;
    final BackDialog dialog;

    BackDialogNotSaveClickListener(BackDialog$$ViewBinder binder, BackDialog dialog) {
        this.binder = binder;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        dialog.onNotSaveItemClick();
    }
}
