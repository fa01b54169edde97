/*
 * Handles the server's answer to an unbind request sent by UnbindPresenter. It updates the stored
 * user data, posts a BindResultEvent and drives the password dialog through the presenter's view.
 * Every view call is guarded by isViewAttached, but storage and the event happen even when no view
 * is attached. The password given at construction is the one the user typed, and it is kept only
 * so it can be saved on success.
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
 * Result of an unbind: on success the checked password and the returned bindings are stored;
 * otherwise the error is prompted (5004 wrong password) and the dialog is closed.
 */
class UnbindCallback implements Callback<BindResponse> {
    final UnbindPresenter presenter;
    final String password;

    UnbindCallback(UnbindPresenter presenter, String password) {
        this.presenter = presenter;
        this.password = password;
    }

    @Override
    public void success(BindResponse response, Response response2) {
        // The loading state ends on both outcomes, before the response is examined.
        if (presenter.isViewAttached()) {
            presenter.getView().hideLoading();
        }
        if (response != null && response.responseSuccess()) {
            // Bind info is saved together with the typed password, then the user info from the
            // same response.
            UserInfoPrefs.getInstance().saveBindInfo(response, password);
            UserInfoPrefs.getInstance().saveUserInfo(response);
            // Other screens hear of the unbind through the event bus even when this view is gone.
            EventBus.getDefault().post(new BindResultEvent(true, response, null));
            if (presenter.isViewAttached()) {
                presenter.getView().showPromptRes(R.string.prompt_unbind_success);
                presenter.getView().onUnbindSuccess();
            }
        } else {
            EventBus.getDefault().post(new BindResultEvent(false, response,
                    response == null ? null : response.responseMessage));
            if (presenter.isViewAttached()) {
                // A null response carries no error code, so the generic service error is shown
                // instead.
                presenter.getView().showPromptRes(response == null ?
                        R.string.prompt_service_error : response.getErrorMessageResId());
                presenter.getView().resetState();
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // A transport or HTTP failure is reported by the presenter and the dialog is reset; no
        // BindResultEvent is posted on this path.
        presenter.handleError(error);
        if (presenter.isViewAttached()) {
            presenter.getView().resetState();
        }
    }
}
