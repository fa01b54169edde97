/*
 * Callback for feed detail requests whose outcome needs no handling on screen. Both a reply and a
 * transport failure are accepted with no effect.
 */
package cn.norvevik.liveapp.ui.feed;

import cn.norvevik.liveapp.network.response.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FeedDetailSilentCallback implements Callback {

    final FeedDetailActivity activity;

    FeedDetailSilentCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object o, Response response) {
        this.handleResponse((BaseResponse) o, response);
    }

    public void handleResponse(BaseResponse responseFrame, Response response) {
    }

    @Override
    public void failure(RetrofitError error) {

    }
}
