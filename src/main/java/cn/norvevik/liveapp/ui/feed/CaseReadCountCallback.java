/*
 * Receives the reply to the page-view report sent by FeedPresenter.countUnreadInCaseList. A
 * successful reply changes nothing on screen, and a transport failure only prints its stack trace.
 */
package cn.norvevik.liveapp.ui.feed;

import cn.norvevik.liveapp.network.response.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CaseReadCountCallback implements Callback {

    final FeedPresenter presenter;

    CaseReadCountCallback(FeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void success(Object o, Response response) {
        this.handleResponse((BaseResponse) o, response);
    }

    public void handleResponse(BaseResponse responseFrame, Response response) {
    }

    @Override
    public void failure(RetrofitError error) {
        error.printStackTrace();
    }
}
