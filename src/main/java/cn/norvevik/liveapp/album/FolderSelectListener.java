/*
 * Reacts to a folder chosen in FolderSelectPanel by closing the panel, then 300 ms later handing
 * the bucket to SelectImageActivity.showFolder through FolderSelectRunnable.
 */
package cn.norvevik.liveapp.album;

import android.os.Handler;

class FolderSelectListener implements FolderSelectPanel.OnFolderSelectListener {
    /**
     * Kept so the delayed runnable can still reach the activity after this callback has returned.
     */
    final SelectImageActivity activity;

    FolderSelectListener(SelectImageActivity selectImageActivity) {
        this.activity = selectImageActivity;
    }

    @Override
    public void onFolderSelect(FolderSelectPanel panel, ImageBucket folder, int position) {
        panel.dismiss();
        // let the panel close before the grid is refreshed
        new Handler().postDelayed(new FolderSelectRunnable(this, folder), 300L);
    }
}
