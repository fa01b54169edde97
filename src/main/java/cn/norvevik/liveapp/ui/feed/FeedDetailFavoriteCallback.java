/*
 * Applies an add-favorite reply on the feed detail screen. The favorite button is selected only
 * when responseCode is 2000, and only that code shows the favorite-success prompt, so a non-2000
 * reply deselects the button.
 */
package cn.norvevik.liveapp.ui.feed;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.response.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FeedDetailFavoriteCallback implements Callback {

    final FeedDetailActivity activity;

    FeedDetailFavoriteCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object o, Response response) {
        this.handleResponse((BaseResponse) o, response);
    }

    public void handleResponse(BaseResponse responseFrame, Response response) {
        activity.favoriteButton.setSelected(responseFrame.responseCode == 2000);
        if (responseFrame.responseCode == 2000) {
            activity.showPrompt(R.string.prompt_favorite_success);
        }
    }

    @Override
    public void failure(RetrofitError error) {

    }
}
