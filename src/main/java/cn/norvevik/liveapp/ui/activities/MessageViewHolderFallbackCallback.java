/*
 * Receives a BaseResponse for a message row's view holder. Success is forwarded to handleResponse.
 * Both handleResponse and failure have empty bodies, so neither the holder nor the screen changes
 * when the call returns.
 */
package cn.norvevik.liveapp.ui.activities;

import cn.norvevik.liveapp.network.response.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class MessageViewHolderFallbackCallback implements Callback<BaseResponse> {
    final MessageListAdapter.MessageViewHolder holder;

    MessageViewHolderFallbackCallback(MessageListAdapter.MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void success(BaseResponse baseResponse, Response response) {
        handleResponse(baseResponse, response);
    }

    @Override
    public void failure(RetrofitError error) { }

    /**
     * The class and this method are not final, so a subclass can override this to act on a
     * successful body; as written it ignores both arguments.
     */
    public void handleResponse(BaseResponse baseResponse, Response response) { }
}
