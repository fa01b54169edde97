/*
 * Runs on every close of the source dialog.
 */
package cn.norvevik.liveapp.ui.widget.dialog;

import android.content.DialogInterface;

/**
 * Closing the source menu without picking a source cancels the chooser.
 */
class ImageChooserDismissListener implements DialogInterface.OnDismissListener {
    final ImageChooserFragment fragment;

    ImageChooserDismissListener(ImageChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // chooseSource sets sourceChosen before it dismisses the dialog, so a pick does not count
        // as a cancel.
        if (!fragment.sourceChosen) {
            fragment.onCancelled();
        }
    }
}
