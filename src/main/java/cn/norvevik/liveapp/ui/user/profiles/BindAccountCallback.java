/*
 * Handles the server reply to a WeChat or QQ bind sent by ProfilePresenter.bindThirdParty. Loading
 * is hidden first. A successful reply updates the stored user info, is broadcast and is reported
 * to the view. Any other reply is broadcast as a failure with the server message and shown as a
 * prompt. Transport errors go to the presenter's shared handleError.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.BindResultEvent;
import cn.norvevik.liveapp.network.response.BindResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Result of binding WeChat or QQ: the returned bindings are stored and posted as a BindResultEvent.
 */
class BindAccountCallback implements Callback<BindResponse> {
    final ProfilePresenter presenter;

    BindAccountCallback(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void success(BindResponse response, Response response2) {
        // The view may detach while the request runs, so every view call is guarded. Storing the
        // user info and posting the event happen whether or not a view is attached.
        if (presenter.isViewAttached()) {
            presenter.getView().hideLoading();
        }
        if (response != null && response.responseSuccess()) {
            UserInfoPrefs.getInstance().saveUserInfo(response);
            EventBus.getDefault().post(new BindResultEvent(true, response, null));
            if (presenter.isViewAttached()) {
                presenter.getView().onThirdPartyBound();
                presenter.getView().showPromptRes(R.string.prompt_bind_success);
            }
        } else {
            EventBus.getDefault().post(new BindResultEvent(false, response,
                    response == null ? null : response.responseMessage));
            if (presenter.isViewAttached()) {
                // A null body maps to the generic service error; otherwise the response picks its
                // own message resource.
                presenter.getView().showPromptRes(response == null ?
                        R.string.prompt_service_error : response.getErrorMessageResId());
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        presenter.handleError(error);
    }
}
