/*
 * Turns the reply to a remote album request started by TemplatePresenter into view calls. It hides
 * the loading indicator, then shows the first returned album under the stored name, or shows a
 * prompt when no album came back or the reply reports failure. Transport failures go to the
 * presenter's shared handleError.
 */
package cn.norvevik.liveapp.ui.activities;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.response.SceneAlbumsResponse;
import cn.norvevik.model.content.SceneAlbum;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AlbumDownloadCallback implements Callback<SceneAlbumsResponse> {
    final TemplatePresenter presenter;
    final String albumName;

    AlbumDownloadCallback(TemplatePresenter presenter, String albumName) {
        this.presenter = presenter;
        this.albumName = albumName;
    }

    @Override
    public void success(SceneAlbumsResponse sceneAlbumsResponse, Response response) {
        handleAlbumResponse(sceneAlbumsResponse, response);
    }

    public void handleAlbumResponse(SceneAlbumsResponse response, Response httpResponse) {
        // remote album
        if (response == null || !presenter.isViewAttached()) {
            return;
        }

        presenter.getView().hideLoading();

        if (response.responseSuccess()) {
            SceneAlbum album = null;
            // Only the first album is used; when the list check fails, album stays null and the
            // not-exist prompt is shown.
            if (EmptyChecks.isListNotEmpty(response.sceneAlbums))
                album = response.sceneAlbums.get(0);

            if (album == null) {
                presenter.getView().showPromptRes(R.string.prompt_album_is_not_exist);
            } else {
                presenter.getView().showLiveInfo(albumName, album);
            }
        } else {
            presenter.getView().showPromptRes(response.getErrorMessageResId());
        }
    }

    @Override
    public void failure(RetrofitError error) {
        presenter.handleError(error);
    }
}
