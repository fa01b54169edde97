/*
 * Background folder scan started by SelectImagePresenter.loadFolders. It fetches buckets from the
 * FolderManager singleton and sorts them by image count, descending. It then runs
 * ImageScanResultRunnable on an executor from ExecutorUtils.createSyncExecutor to call the
 * presenter's showFolders.
 */
package cn.norvevik.liveapp.album;

import cn.norvevik.library.utils.ExecutorUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

class ImageScanTask implements Runnable {
    final SelectImagePresenter presenter;

    ImageScanTask(SelectImagePresenter selectImagePresenter) {
        this.presenter = selectImagePresenter;
    }

    @Override
    public void run() {
        FolderManager manager = FolderManager.getInstance();
        List<ImageBucket> result = manager.getBuckets(true);
        // A null list or a list with one bucket needs no sort and is passed on as it is.
        if (result != null && result.size() > 1) {
            Collections.sort(result, new ImageDateComparator(this));
        }
        Executor executor = ExecutorUtils.createSyncExecutor();
        executor.execute(new ImageScanResultRunnable(this, result));
    }
}
