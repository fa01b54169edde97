package cn.norvevik.liveapp.ui.user.profiles;

import cn.norvevik.liveapp.ui.auth.view.AuthBaseView;
import cn.norvevik.liveapp.ui.base.BaseView;

/**
 * The AuthBaseView stages drive the verification code button of the bind mobile
 * dialog.
 */
public interface ProfileView extends BaseView, AuthBaseView {

    /**
     * 显示绑定手机对话框中的进度
     */
    void showLoading();

    /**
     * 隐藏绑定手机对话框中的进度
     */
    void hideLoading3();

    /**
     * 资料修改成功
     */
    void onUpdateSuccess();

    /**
     * 资料修改失败
     */
    void onUpdateFailure();

    /**
     * 绑定手机的请求已结束
     */
    void onBindFinished();

    /**
     * 手机绑定成功
     */
    void onBindSucceeded();

    /**
     * 微信或QQ绑定成功
     */
    void onThirdPartyBound();
}
