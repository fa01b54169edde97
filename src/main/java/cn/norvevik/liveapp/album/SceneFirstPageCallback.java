/*
 * Retrofit callback for a category's first page, which SceneAlbumPresenter.loadFirstPage sends
 * when sicId is set. On success the page is shown through showFirstPage when a view exists, and a
 * list with rows is cached on a new thread. On failure it logs and shows the category's cached
 * page 0 of 15 rows instead.
 */
package cn.norvevik.liveapp.album;

import cn.norvevik.liveapp.network.response.SceneImageListResponse;
import cn.norvevik.model.content.SceneImage;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import cn.norvevik.liveapp.Logger;

class SceneFirstPageCallback implements Callback {
    final SceneAlbumPresenter presenter;

    SceneFirstPageCallback(SceneAlbumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void success(Object o, Response response) {
        handleFirstPage((SceneImageListResponse) o, response);
    }

    public void handleFirstPage(SceneImageListResponse response, Response raw) {
        List<SceneImage> list = response.getSIList(presenter.sicId);
        if (presenter.getView() != null) {
            presenter.showFirstPage(list);
        }
        // Null or empty replies are not saved, so caching only happens when rows arrived.
        if (list != null && list.size() > 0) {
            new Thread(new SceneFirstPageCacheRunnable(this, list)).start();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        Logger.e("failure.....");
        List<SceneImage> sceneList =
                SceneImage.findCategoryPage(presenter.sicId, 0, 15);
        presenter.showFirstPage(sceneList);
    }
}
