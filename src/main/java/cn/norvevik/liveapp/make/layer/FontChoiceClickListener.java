/*
 * Handles a click by closing the font dialog and then setting the layout's typeface to the first
 * entry of FontHelper.fontNames, which must therefore hold at least one name.
 */
package cn.norvevik.liveapp.make.layer;

import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.norvevik.liveapp.make.font.FontHelper;

class FontChoiceClickListener implements View.OnClickListener {
    final TextSceneLayout layout;
    final AlertDialog dialog;

    FontChoiceClickListener(TextSceneLayout layout, AlertDialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        layout.setTypeface(FontHelper.fontNames[0]);
    }
}
