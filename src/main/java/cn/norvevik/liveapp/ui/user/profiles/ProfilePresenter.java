/*
 * Drives the profile screen's server calls: profile updates, mobile binding and third-party
 * binding. Every profile change goes through updateInfo, which adds the user id and picks the
 * plain or multipart endpoint. bindMobile checks its input and sends the code the user received.
 * Third-party binding takes two steps: authWeixin or authQq sets up the SSO handler and starts
 * auth with a BindAuthListener, whose success calls bindThirdParty. Each server call returns early
 * when checkNetwork reports true.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import android.app.Activity;
import android.net.Uri;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.BindMobileRequest;
import cn.norvevik.liveapp.network.request.BindRequest;
import cn.norvevik.liveapp.network.request.ExLoginRequest;
import cn.norvevik.liveapp.network.request.UpdateInfoRequest;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.auth.presenter.AuthPresenter;
import cn.norvevik.liveapp.ui.auth.presenter.ThirdPartyLoginPresenter;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit.mime.TypedFile;

/**
 * Updates avatar, nickname and city (user/updateInfo), binds a mobile (user/getcode,
 * then user/boundmobile) and binds WeChat or QQ after their auth (user/accountbound).
 */
public class ProfilePresenter extends AuthPresenter<ProfileView> {

    /**
     * Created on first use and then reused, so each handler keeps the Activity passed with the
     * first auth.
     */
    private UMQQSsoHandler qqHandler;

    private UMWXHandler weixinHandler;

    /**
     * Obtained once per presenter, with the same key the login presenter uses.
     */
    UMSocialService socialService = UMServiceFactory.getUMSocialService(ThirdPartyLoginPresenter.UMENG_LOGIN_KEY);

    public void updateNickname(String nickname) {
        UpdateInfoRequest request = new UpdateInfoRequest();
        request.nickname = nickname;
        // Only the changed field is set, and the rest of the request stays at its defaults.
        updateInfo(request, null);
    }

    public void updateCity(String cityId) {
        UpdateInfoRequest request = new UpdateInfoRequest();
        request.cityId = cityId;
        updateInfo(request, null);
    }

    /**
     * @param filePath 剪切后的图片, a file uri string or a plain path
     */
    public void updateAvatar(String filePath) {
        File picFile = new File(Uri.parse(filePath).getPath());
        // The empty request carries only the user id, which updateInfo adds, plus the file sent as
        // image/jpeg.
        updateInfo(new UpdateInfoRequest(), new TypedFile("image/jpeg", picFile));
    }

    private void updateInfo(UpdateInfoRequest request, TypedFile picFile) {
        if (checkNetwork()) {
            return;
        }

        request.userId = UserInfoPrefs.getInstance().getUserId();
        HashMap<String, String> params = new HashMap<>(request.toMap());
        // With no file this is the plain update; with a file, the multipart endpoint sends the
        // params and the picture together.
        if (picFile == null) {
            ApiFactory.createBaseService().updateInfo(params, new UpdateInfoCallback(this));
        } else {
            ApiFactory.createBaseService().updateInfoWithFile(params, picFile, new UpdateInfoCallback(this));
        }
    }

    /**
     * Binds the mobile, with the code sent by requestVerificationCode
     */
    public void bindMobile(String mobile, String verificationCode, String password) {
        if (checkNetwork()) {
            return;
        }

        // Checks run in order (network, then mobile, then code), and the first one that fails ends
        // the call; the password is not checked here.
        if (checkAccount(mobile)) {
            return;
        }

        if (EmptyChecks.isCharSequenceEmpty(verificationCode)) {
            if (isViewAttached()) {
                getView().showPromptRes(R.string.prompt_verification_code_should_not_be_null);
            }
            return;
        }

        if (isViewAttached()) {
            // BindMobileCallback hides this with hideLoading3 on a reply or a failure.
            getView().showLoading();
        }

        ApiFactory.createBaseService()
                .bindMobile(new BindMobileRequest(mobile, verificationCode, password).toMap(),
                        new BindMobileCallback(this, password));
    }

    // key: 2 for QQ, 4 for Weixin
    private void initSsoHandler(Activity activity, int key) {
        // Any other key sets up no handler.
        switch (key) {
            case ExLoginRequest.QQ_LOGIN:
                if (qqHandler == null) {
                    qqHandler = new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
                    qqHandler.i();
                }
                break;
            case ExLoginRequest.WEIXIN_LOGIN:
                if (weixinHandler == null) {
                    weixinHandler =
                            new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                    weixinHandler.i();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 微信授权后绑定
     */
    public void authWeixin(Activity activity) {
        initSsoHandler(activity, ExLoginRequest.WEIXIN_LOGIN);
        socialService.a(activity, SHARE_MEDIA.WEIXIN, new BindAuthListener(this, ExLoginRequest.WEIXIN_LOGIN));
    }

    /**
     * QQ授权后绑定
     */
    public void authQq(Activity activity) {
        initSsoHandler(activity, ExLoginRequest.QQ_LOGIN);
        socialService.a(activity, SHARE_MEDIA.QQ, new BindAuthListener(this, ExLoginRequest.QQ_LOGIN));
    }

    final void bindThirdParty(Map<String, String> loginData, int boundType) {
        if (checkNetwork()) {
            return;
        }

        if (isViewAttached()) {
            // BindAccountCallback hides this loading when the reply arrives.
            getView().showDefaultLoading();
        }

        // BOUND_FLAG_BIND marks the request as a bind, and the auth params go into logindata.
        BindRequest request = new BindRequest(boundType, BindRequest.BOUND_FLAG_BIND);
        request.logindata = loginData;
        ApiFactory.createBaseService()
                .bindAccount(new HashMap<>(request.toMap()), new BindAccountCallback(this));
    }
}
