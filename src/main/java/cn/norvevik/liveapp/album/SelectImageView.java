/*
 * Contract between SelectImagePresenter and its screen: showing and naming folders, returning the
 * selected path, and toggling progress and the empty state.
 */
package cn.norvevik.liveapp.album;

import com.mvp.MvpView;

import java.util.List;

public interface SelectImageView extends MvpView {

    /**
     * Request code the presenter uses to start the camera and matches again in
     * handleActivityResult.
     */
    int REQUEST_CAMERA = 101;

    void showFolder(ImageBucket imageBucket);

    void setFolderName(String str);

    void showFolders(List<ImageBucket> list);

    void returnSelectedImage(String imagePath);

    void showProgress();

    void hideProgress();

    void showEmptyView();

    void hideEmptyView();
}
