/*
 * Deferred step of a folder selection: run shows the captured bucket in the activity, reached
 * through the listener that posted it.
 */
package cn.norvevik.liveapp.album;

class FolderSelectRunnable implements Runnable {
    final FolderSelectListener listener;

    final ImageBucket folder;

    FolderSelectRunnable(FolderSelectListener folderSelectListener, ImageBucket bucket) {
        this.listener = folderSelectListener;
        this.folder = bucket;
    }

    @Override
    public void run() {
        listener.activity.showFolder(this.folder);
    }
}
