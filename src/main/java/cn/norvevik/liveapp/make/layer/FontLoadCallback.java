/*
 * Receives the font download result for one text layout and ignores progress reports. On success
 * it reapplies the model's font face and redraws with postInvalidate, which may be called from a
 * non-UI thread. On failure it shows a toast.
 */
package cn.norvevik.liveapp.make.layer;

import cn.norvevik.library.utils.ToastUtils;
import cn.norvevik.liveapp.make.font.FontDownloadTask;

class FontLoadCallback implements FontDownloadTask.DownloadListener {
    final TextSceneLayout layout;

    FontLoadCallback(TextSceneLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onError(Exception e) {
        // a null exception means the download finished successfully
        if (e == null) {
            layout.setTypeface(layout.getTextModel().fontFace);
            layout.postInvalidate();
        } else {
            ToastUtils.showToast(layout.getContext(), "字体下载失败");
        }
    }
}
