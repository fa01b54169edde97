/*
 * Receives the remote hot template reply. A non-null, successful response is saved into the
 * presenter's repository. In every case, including failure, the presenter then shows whatever the
 * repository holds.
 */
package cn.norvevik.liveapp.main.hot;

import cn.norvevik.liveapp.network.response.HotTemplatesResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class HotTemplatesCallback implements Callback {
    final HotPresenter presenter;

    HotTemplatesCallback(HotPresenter p) {
        presenter = p;
    }

    @Override
    public void success(Object o, Response response) {
        handleResponse((HotTemplatesResponse) o, response);
    }

    public void handleResponse(HotTemplatesResponse result, Response response) {
        boolean isSuccessful = result != null && result.responseSuccess();
        if (isSuccessful) {
            presenter.repository.saveHotTemplates(result);
        }
        presenter.showCachedTemplates();
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        retrofitError.printStackTrace();
        presenter.showCachedTemplates();
    }
}
