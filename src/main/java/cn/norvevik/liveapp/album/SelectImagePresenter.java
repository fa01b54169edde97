/*
 * Drives the picker. loadFolders shows progress and runs ImageScanTask on a cached thread pool.
 * showFolders receives the sorted buckets and shows the first one, or the empty view. The camera
 * file path is kept between openCamera and handleActivityResult so it can be returned once the
 * capture succeeds.
 */
package cn.norvevik.liveapp.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import cn.norvevik.library.utils.ExecutorUtils;
import cn.norvevik.liveapp.utils.ImageUtils;

import com.mvp.MvpLifecycleEvent;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * 选择图片
 */
public class SelectImagePresenter extends MvpLifecycleEvent<SelectImageView> {

    Executor executor = ExecutorUtils.createCachedThreadPool();
    /**
     * Set by openCamera and read only when REQUEST_CAMERA returns RESULT_OK, so openCamera must
     * run before that result arrives.
     */
    private String imagePath;

    public SelectImagePresenter() {
        super();
    }

    public void loadFolders() {
        getView().showProgress();
        executor.execute(new ImageScanTask(this));
    }

    void showFolders(List<ImageBucket> list) {
        if (getView() != null) {
            getView().hideProgress();
            ImageBucket folder = null;
            // Buckets arrive sorted by image count, so index 0 is the largest folder.
            if (list.size() > 0) {
                if (getView() != null) getView().hideEmptyView();
                folder = list.get(0);
            } else {
                getView().showEmptyView();
            }
            getView().showFolder(folder);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SelectImageView.REQUEST_CAMERA:
                    getView().returnSelectedImage(imagePath);
                    break;
            }
        }
    }

    public void openCamera(Activity activity) {
        imagePath = ImageUtils.createFile(activity.getApplicationContext(), ".jpg").getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo to the file given in EXTRA_OUTPUT. That is why the result
        // handler returns the stored path rather than reading data from the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file:///" + imagePath));
        activity.startActivityForResult(intent, SelectImageView.REQUEST_CAMERA);
    }
}
