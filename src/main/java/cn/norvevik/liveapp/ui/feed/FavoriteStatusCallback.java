/*
 * Retrofit callback that copies a feed's favorite state onto the detail activity's favorite
 * button. If a favorite tap was waiting on login and the feed is not yet a favorite, it finishes
 * that tap by adding the favorite.
 */
package cn.norvevik.liveapp.ui.feed;

import cn.norvevik.liveapp.network.response.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FavoriteStatusCallback implements Callback<BaseResponse> {
    final FeedDetailActivity activity;

    FavoriteStatusCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(BaseResponse baseResponse, Response response) {
        handleFavoriteStatus(baseResponse, response);
    }

    @Override
    public void failure(RetrofitError error) {
    }

    public void handleFavoriteStatus(BaseResponse baseResponse, Response response) {
        // Response code 5015 selects the button; any other code, including an error code,
        // deselects it.
        activity.favoriteButton.setSelected(baseResponse.responseCode == 5015);
        if (baseResponse.responseCode != 5015) {
            // The pending flag is cleared before addFavorite runs, so the waiting tap is acted on
            // only once.
            if (activity.favoritePendingLogin) {
                activity.favoritePendingLogin = false;
                // not been added to favorite, so add the feed to favorite
                activity.addFavorite();
            }
        }
    }
}
