package cn.norvevik.liveapp;

import cn.norvevik.liveapp.network.response.BaseResponse;
import cn.norvevik.liveapp.network.response.PushTemplateResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ServiceResponseCallback implements Callback {

    final LiveAppService service;

    ServiceResponseCallback(LiveAppService service) {
        this.service = service;
    }

    @Override
    public void failure(RetrofitError error) {
    }

    /**
     * An unchecked cast: a result that is not a BaseResponse throws ClassCastException here.
     * failure is empty, so a failed request opens nothing.
     */
    public void success(Object result, Response response) {
        handleResponse((BaseResponse) result, response);
    }

    public void handleResponse(BaseResponse result, Response response) {
        service.showPushTemplate((PushTemplateResponse) result);
    }
}
