/*
 * Handles the reply to ProfilePresenter.bindMobile and keeps the password that was sent with it.
 * Success stores the bind info and user info, broadcasts a BindResultEvent and tells the view.
 * Other replies broadcast a failure and show a prompt. onBindFinished follows every reply, while a
 * transport failure goes to handleError and only hides the loading.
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
 * On success the mobile becomes the login account with the given password, and the bindings are
 * stored; 5009 (already bound) and the other codes are prompted.
 */
class BindMobileCallback implements Callback<BindResponse> {
    final ProfilePresenter presenter;
    /**
     * Kept from the request so that updateBindInfo can store it with the bound mobile on success.
     */
    final String password;

    BindMobileCallback(ProfilePresenter presenter, String password) {
        this.presenter = presenter;
        this.password = password;
    }

    @Override
    public void success(BindResponse response, Response response2) {
        if (presenter.isViewAttached()) {
            presenter.getView().hideLoading3();
        }
        if (response != null && response.responseSuccess()) {
            // updateBindInfo runs before saveUserInfo, both fed from the same response, and both
            // finish before the event is posted.
            UserInfoPrefs.getInstance().updateBindInfo(response, password);
            UserInfoPrefs.getInstance().saveUserInfo(response);
            EventBus.getDefault().post(new BindResultEvent(true, response, null));
            if (presenter.isViewAttached()) {
                presenter.getView().onBindSucceeded();
                presenter.getView().showPromptRes(R.string.prompt_bind_success);
            }
        } else {
            EventBus.getDefault().post(new BindResultEvent(false, response,
                    response == null ? null : response.responseMessage));
            if (presenter.isViewAttached()) {
                presenter.getView().showPromptRes(response == null ?
                        R.string.prompt_service_error : response.getErrorMessageResId());
            }
        }
        // Runs after both the success and the error-reply branches, but not from failure.
        if (presenter.isViewAttached()) {
            presenter.getView().onBindFinished();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        presenter.handleError(error);
        if (presenter.isViewAttached()) {
            presenter.getView().hideLoading3();
        }
    }
}
