/*
 * Handles the reply to a scene image list request for SceneAlbumPresenter. It picks out the images
 * for the presenter's sicId and advances the presenter's page counter when any came back. It then
 * hands the images to the attached view and saves them on a separate thread. A failed request is
 * only logged and shown as a server error toast; the page counter and view are left as they were.
 */
package cn.norvevik.liveapp.album;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.library.utils.ToastUtils;
import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.response.SceneImageListResponse;
import cn.norvevik.model.content.SceneImage;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 提取场景相关图片信息并保存
 */
class SceneImageListCallback implements Callback {
    /**
     * Held so each response can advance the presenter's page and append it to the shown images.
     */
    final SceneAlbumPresenter presenter;

    SceneImageListCallback(SceneAlbumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void success(Object o, Response response) {
        final SceneImageListResponse result = (SceneImageListResponse) o;
        handleResponse(result, response);
    }

    public void handleResponse(SceneImageListResponse result, Response response) {
        final List<SceneImage> siList = result.getSIList(presenter.sicId);
        // Only a non-empty page advances pageIndex. For example, two replies with images raise it
        // by 2, and a following empty or missing list leaves it unchanged.
        if (siList != null && siList.size() > 0) {
            presenter.pageIndex++;
        }
        // The view may be detached by the time the reply arrives; the images are still saved below
        // in that case.
        if (presenter.isViewAttached()) {
            presenter.getView().appendImages(siList);
        }
        // The save runs on its own thread so it does not run on the thread that delivers this
        // callback.
        new Thread(new ImageSaveTask(this, siList)).start();
    }

    @Override
    public void failure(RetrofitError error) {
        Logger.e("failure.....");
        ToastUtils.showToastResId(LiveAppApplication.getInstance().getApplicationContext(), R.string.server_error);
    }
}
