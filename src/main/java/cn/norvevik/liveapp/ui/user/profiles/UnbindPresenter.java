/*
 * Checks the typed password, shows progress and sends an unbind request for the chosen account
 * type; UnbindCallback handles the answer.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.BindRequest;
import cn.norvevik.liveapp.network.request.ExLoginRequest;
import cn.norvevik.liveapp.ui.base.BasePresenter;

import java.util.HashMap;

/**
 * Unbinds WeChat or QQ (user/accountbound with boundflag 0), checked by the login password.
 */
public class UnbindPresenter extends BasePresenter<UnbindView> {

    /**
     * @param bindType BindFragment.TYPE_QQ or BindFragment.TYPE_WECHAT
     */
    public void unbind(int bindType, String password) {
        // A true result from checkNetwork ends the call with no request sent.
        if (checkNetwork()) {
            return;
        }

        // Returns before any loading state is shown, so an empty password never reaches the
        // server.
        if (EmptyChecks.isCharSequenceEmpty(password)) {
            if (isViewAttached()) {
                getView().showPromptRes(R.string.prompt_unbind_password_empty);
            }
            return;
        }

        if (isViewAttached()) {
            getView().showLoading();
        }

        // Any type other than TYPE_WECHAT is sent as a QQ unbind.
        BindRequest request = new BindRequest(bindType == BindFragment.TYPE_WECHAT ?
                ExLoginRequest.WEIXIN_LOGIN : ExLoginRequest.QQ_LOGIN, BindRequest.BOUND_FLAG_UNBIND);
        request.password = password;
        ApiFactory.createBaseService()
                .bindAccount(new HashMap<>(request.toMap()), new UnbindCallback(this, password));
    }
}
