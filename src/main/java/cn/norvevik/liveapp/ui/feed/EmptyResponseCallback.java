/*
 * Retrofit callback for requests whose reply is not used. Success passes the body and raw response
 * to a handler with an empty body, and failure does nothing.
 */
package cn.norvevik.liveapp.ui.feed;

import cn.norvevik.liveapp.network.response.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class EmptyResponseCallback implements Callback<BaseResponse> {
    final FeedDetailActivity activity;

    EmptyResponseCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(BaseResponse baseResponse, Response response) {
        handleResponse(baseResponse, response);
    }

    public void handleResponse(BaseResponse baseResponse, Response response) {
    }

    @Override
    public void failure(RetrofitError error) {
    }
}
