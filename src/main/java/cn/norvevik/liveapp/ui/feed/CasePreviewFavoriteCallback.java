/*
 * Applies the reply to an add-favorite request on the preview screen. The favorite menu is
 * selected, and the favorite-success toast shown, only when responseCode is 2000.
 */
package cn.norvevik.liveapp.ui.feed;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.network.response.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CasePreviewFavoriteCallback implements Callback {

    final CasePreviewActivity activity;

    CasePreviewFavoriteCallback(CasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object o, Response response) {
        this.handleResponse((BaseResponse) o, response);
    }

    public void handleResponse(BaseResponse responseFrame, Response response) {
        // The selection is set from the code on every reply, so a non-2000 reply deselects the
        // menu even if it was selected before.
        activity.favoriteMenu.setSelected(responseFrame.responseCode == 2000);
        if (responseFrame.responseCode == 2000)
            PromptView.showToast(activity, activity.getString(R.string.prompt_favorite_success));
    }

    @Override
    public void failure(RetrofitError error) {

    }
}
