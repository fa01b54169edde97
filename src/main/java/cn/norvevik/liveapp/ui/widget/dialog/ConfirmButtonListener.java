/*
 * Passes a click on either ConfirmDialog button to its onButtonClick; there is one instance per
 * button.
 */
package cn.norvevik.liveapp.ui.widget.dialog;

import android.view.View;

/**
 * Click listener of one of a ConfirmDialog's buttons.
 */
class ConfirmButtonListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    /**
     * True for the right, positive button.
     */
    final boolean positive;

    ConfirmButtonListener(ConfirmDialog dialog, boolean positive) {
        this.dialog = dialog;
        this.positive = positive;
    }

    @Override
    public void onClick(View v) {
        dialog.onButtonClick(positive);
    }
}
