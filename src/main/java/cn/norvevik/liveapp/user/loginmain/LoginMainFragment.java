/*
 * Shows the login choice screen: it inflates the layout, binds its views, hides the two
 * third-party login buttons whose apps are not installed, and sends each click either to the
 * presenter or to the host LoginMainActivity. The presenter calls back through showLoading,
 * hideLoading, showWarmMessage and closeView to drive the loading dialog, a timed warning banner
 * and the closing of the activity. The presenter field is set only in createPresenter and the
 * context only in onCreate, so the click handlers and the visibility check depend on those having
 * run first.
 */
package cn.norvevik.liveapp.user.loginmain;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.activities.LoginMainActivity;
import cn.norvevik.liveapp.ui.dialog.LoadDialog;
import cn.norvevik.liveapp.utils.AppUtils;

import com.mvp.FragmentView;
import com.mvp.Host;

public class LoginMainFragment extends FragmentView<LoginMainView, LoginMainPresenter> implements LoginMainView {

    @Bind(R.id.weilogin)
    LinearLayout weilogin;
    @Bind(R.id.warmdialogMain)
    TextView warmdialogMain;
    @Bind(R.id.qqlogin)
    LinearLayout qqlogin;
    @Bind(R.id.liveapplogin)
    Button liveapplogin;
    @Bind(R.id.quzhuce)
    TextView quzhuce;
    @Bind(R.id.close_btn)
    ImageView close_btn;

    private Context context;
    private final String tag = getClass().getSimpleName();
    private LoadDialog loadDialog;
    private LoginMainPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.flagment_loginmain_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding must come before updateThirdPartyLoginVisibility, which sets visibility on
        // weilogin and qqlogin and would hit null fields otherwise.
        ButterKnife.bind(this, view);
        updateThirdPartyLoginVisibility();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected LoginMainPresenter createPresenter(LoginMainView view) {
        // The presenter is cached, so repeated calls return the same instance that the click
        // handlers use.
        if (presenter == null) {
            presenter = new LoginMainPresenter();
        }
        return presenter;
    }

    @OnClick(R.id.weilogin)
    void weixinlogin() {
        presenter.loginWithWeixin(getActivity());
    }

    @OnClick(R.id.qqlogin)
    void qqlogin() {
        presenter.loginWithQQ(getActivity());
    }

    /**
     * This handler casts the host activity, so the fragment may only be attached to a
     * LoginMainActivity; any other host throws ClassCastException on this click.
     */
    @OnClick(R.id.liveapplogin)
    void jumpLiveAppLogin() {
        ((LoginMainActivity) getActivity()).showLiveUserLogin();
    }

    @OnClick(R.id.quzhuce)
    void jumpRegister() {
        ((LoginMainActivity) getActivity()).showRegisterFragment();
    }

    @OnClick(R.id.close_btn)
    void close() {
        getActivity().finish();
    }

    @Override
    public void showLoading() {
        loadDialog = LoadDialog.showLoadingWithText(getActivity(), "正在登录");
    }

    @Override
    public void hideLoading() {
        // loadDialog is null until showLoading has run once, so hiding before any loading has
        // started does nothing.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void closeView() {
        getActivity().finish();
    }

    @Override
    public void onErrorCode(int resultCode) {

    }

    @Override
    public void showWarmMessage(String warmMessage) {
        warmdialogMain.setText(warmMessage);
        final Animation down_in = AnimationUtils.loadAnimation(getActivity(), R.anim.app_down_exit);
        final Animation up_out = AnimationUtils.loadAnimation(getActivity(), R.anim.app_up_exit);
        warmdialogMain.setVisibility(View.VISIBLE);
        warmdialogMain.startAnimation(down_in);
        // HideWarmMessageRunnable hides the banner 2500 ms after it appears, using the up_out
        // animation loaded above.
        warmdialogMain.postDelayed(new HideWarmMessageRunnable(this, up_out), 2500);
    }

    @Override
    public void attachHost(Host host) {
        super.attachHost(host);
    }

    /**
     * 更新第三方登录按钮的显隐性
     */
    public void updateThirdPartyLoginVisibility() {
        // Each button is set visible when its package is installed and gone when it is not, so
        // calling this again after an install or uninstall brings the buttons up to date.
        if (!AppUtils.isAppInstalled(context, "com.tencent.mm")) {
            weilogin.setVisibility(View.GONE);
        } else {
            weilogin.setVisibility(View.VISIBLE);
        }
        if (!AppUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
            qqlogin.setVisibility(View.GONE);
        } else {
            qqlogin.setVisibility(View.VISIBLE);
        }
    }
}
