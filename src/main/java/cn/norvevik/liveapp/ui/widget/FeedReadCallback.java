/*
 * Retrofit callback for the banner's feed page-view count. A success is forwarded to an empty
 * handleResponse and a failure is dropped, so neither outcome changes the UI.
 */
package cn.norvevik.liveapp.ui.widget;

import cn.norvevik.liveapp.network.response.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FeedReadCallback implements Callback<BaseResponse> {

  final BannerSliderView banner;

  FeedReadCallback(BannerSliderView banner) {
    this.banner = banner;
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
