/*
 * Handles the single-album request sent by SceneAlbumRepository.requestAlbumInfo. A successful
 * response with a non-empty sceneAlbums list replaces the whole stored album table through
 * saveAlbums, then the stored row for albumId is posted as a TemplateEvent. A null, unsuccessful
 * or empty response, or a Retrofit failure, posts a TemplateEvent with null.
 */
package cn.norvevik.liveapp.repository;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.event.TemplateEvent;
import cn.norvevik.liveapp.network.response.SceneAlbumsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SceneAlbumCallback implements Callback {
    final SceneAlbumRepository owner;
    final int albumId;

    SceneAlbumCallback(SceneAlbumRepository sceneAlbumRepository, int i) {
        owner = sceneAlbumRepository;
        albumId = i;
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        de.greenrobot.event.EventBus.getDefault().post(new TemplateEvent(null));
    }

    public void handleAlbumInfoResponse(SceneAlbumsResponse sceneAlbumsResponse, Response rep) {
        if (sceneAlbumsResponse == null || !sceneAlbumsResponse.responseSuccess() || !EmptyChecks.isListNotEmpty(sceneAlbumsResponse.sceneAlbums)) {
            de.greenrobot.event.EventBus.getDefault().post(new TemplateEvent(null));
            return;
        }
        owner.saveAlbums(sceneAlbumsResponse);
        // Runs after saveAlbums, so the lookup reads the rows just saved rather than the response
        // objects.
        owner.postLocalAlbum(albumId);
    }

    @Override
    public void success(Object obj, Response response) {
        handleAlbumInfoResponse((SceneAlbumsResponse) obj, response);
    }
}
