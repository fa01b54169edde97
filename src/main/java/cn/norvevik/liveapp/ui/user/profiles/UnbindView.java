package cn.norvevik.liveapp.ui.user.profiles;

import cn.norvevik.liveapp.ui.base.BaseView;

/**
 * 解除微信或QQ绑定的界面
 */
public interface UnbindView extends BaseView {

    /**
     * 显示密码对话框中的进度
     */
    void showLoading();

    /**
     * 解除绑定未成功, 关闭密码对话框
     */
    void resetState();

    /**
     * 解除绑定成功
     */
    void onUnbindSuccess();
}
