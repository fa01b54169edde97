/*
 * Closes the given dialog when the clicked view is tapped; the held text layout plays no part in
 * the click.
 */
package cn.norvevik.liveapp.make.layer;

import android.support.v7.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final TextSceneLayout layout;
    final AlertDialog dialog;

    DismissClickListener(TextSceneLayout layout, AlertDialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
