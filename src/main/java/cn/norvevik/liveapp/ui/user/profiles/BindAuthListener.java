/*
 * Receives the outcome of the third-party auth started by ProfilePresenter.authWeixin or authQq.
 * On the overload that takes a Bundle, AuthInfo or QqAuthInfo turns the Bundle into request
 * params, which go to bindThirdParty. The overload that takes a SocializeException hides loading
 * and prompts an auth error. b prompts that auth was cancelled.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.os.Bundle;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.request.ExLoginRequest;
import cn.norvevik.liveapp.oauth.AuthInfo;
import cn.norvevik.liveapp.oauth.QqAuthInfo;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

/**
 * WeChat or QQ auth for binding: the auth values (token and openid) go on to user/accountbound.
 */
class BindAuthListener implements SocializeListeners.UMAuthListener {
    final ProfilePresenter presenter;
    /**
     * ExLoginRequest.WEIXIN_LOGIN or QQ_LOGIN. Any value other than WEIXIN_LOGIN is read as QQ
     * when the Bundle is converted.
     */
    final int boundType;

    BindAuthListener(ProfilePresenter presenter, int boundType) {
        this.presenter = presenter;
        this.boundType = boundType;
    }

    @Override
    public void a(SHARE_MEDIA share_media) {

    }

    @Override
    public void a(SocializeException socializeException, SHARE_MEDIA share_media) {
        if (presenter.isViewAttached()) {
            presenter.getView().hideLoading();
            presenter.getView().showPromptRes(R.string.login_auth_error);
        }
    }

    @Override
    public void a(Bundle bundle, SHARE_MEDIA share_media) {
        Map<String, String> loginData = boundType == ExLoginRequest.WEIXIN_LOGIN ?
                new AuthInfo(bundle).toParams() : new QqAuthInfo(bundle).toParams();
        // bindThirdParty checks the network and shows its own loading before it sends the request.
        presenter.bindThirdParty(loginData, boundType);
    }

    @Override
    public void b(SHARE_MEDIA share_media) {
        if (presenter.isViewAttached()) {
            presenter.getView().showPromptRes(R.string.prompt_cancel_auth);
        }
    }
}
