/*
 * Receives the answer to a profile update sent through ProfilePresenter and reports it to the
 * ProfileView.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import cn.norvevik.liveapp.network.response.UpdateInfoResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Stores the user info the server returns after an update, then tells the view.
 */
class UpdateInfoCallback implements Callback<UpdateInfoResponse> {
    final ProfilePresenter presenter;

    UpdateInfoCallback(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void success(UpdateInfoResponse response, Response response2) {
        // Only a successful response is stored; a null or failed one leaves stored info unchanged
        // and, with a view attached, reports failure.
        if (response != null && response.responseSuccess()) {
            UserInfoPrefs.getInstance().saveUserInfo(response);
            if (presenter.isViewAttached()) {
                presenter.getView().onUpdateSuccess();
            }
        } else if (presenter.isViewAttached()) {
            presenter.getView().onUpdateFailure();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // A transport failure goes only to handleError; neither onUpdateSuccess nor
        // onUpdateFailure is called.
        presenter.handleError(error);
    }
}
