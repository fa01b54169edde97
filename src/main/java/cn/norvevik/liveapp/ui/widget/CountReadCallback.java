/*
 * Retrofit callback for a feed card's read count. Success hands the reply to the empty
 * handleResponse, and failure does nothing.
 */
package cn.norvevik.liveapp.ui.widget;

import cn.norvevik.liveapp.network.response.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to the read count a feed card sends. Responses are not inspected, and a failed read count
 * is dropped without any report.
 */
class CountReadCallback implements Callback<BaseResponse> {

  final FeedInfoView feedView;

  CountReadCallback(FeedInfoView feedView) {
    this.feedView = feedView;
  }

  @Override
  public void success(BaseResponse baseResponse, Response response) {
    handleResponse(baseResponse, response);
  }

  /**
   * Empty hook called by success; only a subclass overriding it would read the reply.
   */
  public void handleResponse(BaseResponse baseResponse, Response response) {
  }

  @Override
  public void failure(RetrofitError error) {

  }
}
