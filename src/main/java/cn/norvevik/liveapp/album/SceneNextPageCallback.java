/*
 * Retrofit callback for a category's later pages, which SceneAlbumPresenter.loadNextPage sends
 * with the current pageIndex. On success the list is read with presenter.sicId and appended
 * through showNextPage when a view is attached. It is then handed to a background thread for
 * caching. On failure it only logs and shows the server_error toast, and pageIndex does not
 * change.
 */
package cn.norvevik.liveapp.album;

import cn.norvevik.library.utils.ToastUtils;
import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.response.SceneImageListResponse;
import cn.norvevik.model.content.SceneImage;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import cn.norvevik.liveapp.Logger;

class SceneNextPageCallback implements Callback {
    final SceneAlbumPresenter presenter;

    SceneNextPageCallback(SceneAlbumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void success(Object o, Response response) {
        handleNextPage((SceneImageListResponse) o, response);
    }

    public void handleNextPage(SceneImageListResponse response, Response raw) {
        List<SceneImage> list = response.getSIList(presenter.sicId);
        if (list != null && list.size() > 0) {
            presenter.pageIndex++;
        }
        if (presenter.isViewAttached()) {
            presenter.showNextPage(list);
        }
        new Thread(new SceneNextPageCacheRunnable(this, list)).start();
    }

    @Override
    public void failure(RetrofitError error) {
        Logger.e("failure.....");
        ToastUtils.showToastResId(LiveAppApplication.getInstance().getApplicationContext(),R.string.server_error);
    }
}
