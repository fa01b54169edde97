/*
 * Retrofit callback for a like request from the feed detail activity. A successful reply stores
 * the liked state and selects the like count view to match. An unsuccessful reply or a network
 * failure shows a service error prompt.
 */
package cn.norvevik.liveapp.ui.feed;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.response.LikeFeedResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LikeFeedCallback implements Callback<LikeFeedResponse> {
    final FeedDetailActivity activity;

    LikeFeedCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(LikeFeedResponse likeResponse, Response response) {
        handleLikeResponse(likeResponse, response);
    }

    public void handleLikeResponse(LikeFeedResponse likeResponse, Response response) {
        if (likeResponse != null) {
            if (likeResponse.responseSuccess()) {
                // A null reply is ignored, and the liked state is saved only while the like count
                // view exists.
                if (activity.likeCountView != null) {
                    activity.isLiked = likeResponse.isLiked();
                    activity.likeCountView.setSelected(likeResponse.isLiked());
                    // If a like was waiting on login, likeFeed runs again now that isLiked holds
                    // the server's state.
                    if (activity.likePendingLogin) {
                        activity.likeFeed();
                    }
                }
            } else {
                activity.showPrompt(R.string.prompt_service_error);
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        error.printStackTrace();
        activity.showPrompt(R.string.prompt_service_error);
    }
}
