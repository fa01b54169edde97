/*
 * Retrofit callback for the first page of the user's own album, which
 * SceneAlbumPresenter.loadFirstPage sends when userId is set. On success the list from the
 * response goes to presenter.showFirstPage and, if it has rows, is cached on a background thread.
 * On failure the presenter is given the cached first page instead.
 */
package cn.norvevik.liveapp.album;

import cn.norvevik.liveapp.network.response.SceneImageListResponse;
import cn.norvevik.model.content.SceneImage;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import cn.norvevik.liveapp.Logger;

class MyFirstPageCallback implements Callback {
    final SceneAlbumPresenter presenter;

    MyFirstPageCallback(SceneAlbumPresenter presenter) {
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
        // A null or empty reply is never cached, so an empty server answer writes nothing to the
        // local store.
        if (list != null && list.size() > 0) {
            new Thread(new MyFirstPageCacheRunnable(this, list)).start();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        Logger.e("failure.....");
        // The fallback shows cached user page 0 with 15 rows.
        List<SceneImage> sceneList =
                SceneImage.findUserPage(presenter.userId, 0, 15);
        presenter.showFirstPage(sceneList);
    }
}
