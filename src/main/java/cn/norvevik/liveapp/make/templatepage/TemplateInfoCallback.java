/*
 * Handles the reply to a single scene request: a successful body is stored through the repository.
 * Both that case and a transport failure end in loadLocalScene, which posts the scene's cached
 * page categories.
 */
package cn.norvevik.liveapp.make.templatepage;

import cn.norvevik.liveapp.network.response.TemplateInfoResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class TemplateInfoCallback implements Callback {

    final TemplatePagePresenter presenter;
    final int sceneId;

    TemplateInfoCallback(TemplatePagePresenter presenter, int sceneId) {
        this.presenter = presenter;
        this.sceneId = sceneId;
    }


    @Override
    public void success(Object o, retrofit.client.Response response) {
        handleSuccess((TemplateInfoResponse) o, response);
    }

    public void handleSuccess(TemplateInfoResponse response, Response response2) {
        // A null or unsuccessful body posts nothing, unlike a transport failure.
        if (response != null && response.responseSuccess()) {
            presenter.repository.toTemplateInfo(response);
            presenter.loadLocalScene(sceneId);
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        retrofitError.printStackTrace();
        presenter.loadLocalScene(sceneId);
    }
}
