/*
 * Applies a like reply on the feed detail screen. On success it raises the activity's likeCount by
 * one and marks the count view selected.
 */
package cn.norvevik.liveapp.ui.feed;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.response.LikeFeedResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FeedDetailLikeCallback implements Callback {

    final FeedDetailActivity activity;

    FeedDetailLikeCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object o, Response response) {
        this.handleResponse((LikeFeedResponse) o, response);
    }

    public void handleResponse(LikeFeedResponse responseFrame, Response response) {
        if (responseFrame != null) {
            if (responseFrame.responseSuccess()) {
                if (activity.likeCountView != null) {
                    // likeCount changes only while likeCountView exists, so the count and its text
                    // move together: 4 becomes 5 and "5" is shown.
                    activity.likeCount++;
                    activity.likeCountView.setText(String.valueOf(activity.likeCount));
                    activity.likeCountView.setSelected(true);
                }
            } else if (!responseFrame.isLikedMultiple()) {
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
