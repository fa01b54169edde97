/*
 * Retrofit callback for a publish request sent by PublishPresenter. On a successful reply it
 * copies the server's URL and share image, plus the submitted title, content, state and comment
 * flag, into the user's stored MyScene and saves it. It then reports the outcome to the
 * presenter's view. A network failure or an unsuccessful reply reports false with empty strings.
 */
package cn.norvevik.liveapp.ui.activities;

import android.text.TextUtils;

import cn.norvevik.liveapp.network.request.LiveAppPubRequest;
import cn.norvevik.liveapp.network.response.LiveAppResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.model.content.MyScene;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 发布请求回调
 */
class PublishCallback implements Callback<LiveAppResponse> {

    final PublishPresenter presenter;
    final LiveAppPubRequest request;
    final String imagePath;

    PublishCallback(PublishPresenter presenter, LiveAppPubRequest request, String imagePath) {
        this.presenter = presenter;
        this.request = request;
        this.imagePath = imagePath;
    }

    @Override
    public void success(LiveAppResponse appResponse, Response response) {
        handleResponse(appResponse, response);
    }

    public void handleResponse(LiveAppResponse appResponse, Response response) {
        if (appResponse.responseSuccess()) {
            MyScene s = MyScene.findByUserAndTemplate(UserInfoPrefs.getInstance().getUserId(), request.appId);
            if (s != null) {
                s.url = appResponse.appUrl;
                // The share image and logo are replaced only when the reply carries a non-empty
                // share image, so an empty one keeps the old values.
                if (!TextUtils.isEmpty(appResponse.shareImg)) {
                    s.shareImage = appResponse.shareImg;
                    s.logo = appResponse.shareImg;
                }
                s.desc = request.content;
                s.title = request.title;
                s.state = request.state;
                s.isShowComment = request.isShowComment;
                // Stored in seconds since the epoch, not milliseconds.
                s.updateTime = System.currentTimeMillis() / 1000;
                s.save();
            }

            // The view may be detached when the reply arrives, so it is checked first. When the
            // reply has no share image, the shown image falls back to the thumb passed to publish.
            if (presenter.getView() != null) {
                ((ActivityContextView) presenter.getView()).showResult(true, TextUtils.isEmpty(appResponse.shareImg) ? imagePath : appResponse.shareImg, appResponse.appUrl);
            }
        } else {
            if (presenter.getView() != null) {
                ((ActivityContextView) presenter.getView()).showResult(false, "", "");
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (presenter.getView() != null) {
            ((ActivityContextView) presenter.getView()).showResult(false, "", "");
        }
    }
}
