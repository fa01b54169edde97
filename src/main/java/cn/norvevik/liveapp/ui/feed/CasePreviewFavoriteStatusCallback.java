/*
 * Applies the favorite-status reply for the previewed case, selecting the favorite menu only when
 * responseCode is 5015. On any other code with the activity's loginPending flag set, the flag is
 * cleared first and then addFavorite is called, so a second status reply does not repeat the call.
 */
package cn.norvevik.liveapp.ui.feed;

import cn.norvevik.liveapp.network.response.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CasePreviewFavoriteStatusCallback implements Callback {

    final CasePreviewActivity activity;

    CasePreviewFavoriteStatusCallback(CasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object o, Response response) {
        this.handleResponse((BaseResponse) o, response);
    }

    public void handleResponse(BaseResponse responseFrame, Response response) {
        activity.favoriteMenu.setSelected(responseFrame.responseCode == 5015);
        if (responseFrame.responseCode != 5015) {
            if (activity.loginPending) {
                activity.loginPending = false;
                activity.addFavorite();
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {

    }
}
