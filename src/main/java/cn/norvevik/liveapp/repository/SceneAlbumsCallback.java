/*
 * Receives the album-list reply for SceneAlbumRepository.setTimestamp and posts a
 * TemplateListEvent tagged with the request's paged flag. On a Retrofit failure, a request that
 * was not paged falls back to every album stored locally, while a paged one reports null.
 */
package cn.norvevik.liveapp.repository;

import cn.norvevik.liveapp.event.TemplateListEvent;
import cn.norvevik.liveapp.network.response.SceneAlbumsResponse;
import cn.norvevik.model.content.SceneAlbum;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SceneAlbumsCallback implements Callback {
    final SceneAlbumRepository owner;
    final boolean paged;

    SceneAlbumsCallback(SceneAlbumRepository sceneAlbumRepository, boolean paged) {
        owner = sceneAlbumRepository;
        this.paged = paged;
    }

    public void handleAlbumsResponse(SceneAlbumsResponse sceneAlbumsResponse, Response rep) {
        // Only a successful response replaces the stored albums. The event carries the response's
        // own list either way, or null when there is no response.
        if (sceneAlbumsResponse != null && sceneAlbumsResponse.responseSuccess()) {
            owner.saveAlbums(sceneAlbumsResponse);
        }
        de.greenrobot.event.EventBus.getDefault().post(new TemplateListEvent(paged,
                sceneAlbumsResponse != null ? sceneAlbumsResponse.sceneAlbums : null));
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        List cachedSceneAlbums = SceneAlbum.listAll();
        if (paged) {
            // Stored albums are offered only for unpaged requests, e.g. a failed request with
            // timestamp 0 still shows cached albums, but a failed paged request gets null.
            cachedSceneAlbums = null;
        }
        de.greenrobot.event.EventBus.getDefault().post(new TemplateListEvent(paged, cachedSceneAlbums));
    }

    @Override
    public void success(Object obj, Response response) {
        handleAlbumsResponse((SceneAlbumsResponse) obj, response);
    }
}
