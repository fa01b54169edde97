/*
 * Handles a click by closing the dialog, showing a toast that the font download has begun, and
 * then asking the text layout to start downloading the font.
 */
package cn.norvevik.liveapp.make.layer;

import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.norvevik.library.utils.ToastUtils;

class FontDownloadClickListener implements View.OnClickListener {
    final TextSceneLayout layout;
    final AlertDialog dialog;

    FontDownloadClickListener(TextSceneLayout layout, AlertDialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        ToastUtils.showToast(layout.getContext(), "字体已开始下载");
        layout.downloadFont();
    }
}
