/*
 * Password recovery screen. The user enters a phone number, asks the AuthPresenter for a
 * verification code, then submits the number and the code. The LoginView callbacks drive the UI
 * from there: prepareAuth starts a 60-second countdown on the code button, and startAuth
 * re-enables the button. On success, login hands the number and code to LoginMainActivity to show
 * the reset screen. finishAuth cancels the timer both on success and when the view is destroyed.
 */
package cn.norvevik.liveapp.ui.auth;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.auth.presenter.AuthPresenter;
import cn.norvevik.liveapp.ui.auth.view.LoginView;
import cn.norvevik.liveapp.ui.base.BaseMvpFragment;
import cn.norvevik.liveapp.utils.AppUtil;

/**
 * 找回密码界面
 */
public class FindPasswordFragment extends BaseMvpFragment<LoginView, AuthPresenter<LoginView>> implements LoginView {

    @Bind(R.id.userAccount)
    EditText userAccountView;
    @Bind(R.id.getVerificationCode)
    TextView getVerificationCodeView;
    @Bind(R.id.verificationCode)
    EditText verificationCodeView;
    @Bind(R.id.findPassword)
    Button findPasswordView;

    //定时操作
    private CountDownTimer countDownTimer;

    /**
     * Created in createPresenter only while the base class reports no presenter.
     */
    private AuthPresenter presenter;

    @Override
    protected AuthPresenter createPresenter(LoginView view) {
        if (getPresenter() == null) {
            presenter = new AuthPresenter();
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_find_password, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 点击获取验证码按钮
     */
    @OnClick(R.id.getVerificationCode)
    public void onGetVerificationCodeClick() {
        String phone = userAccountView.getText().toString();

        getPresenter().requestVerificationCode(phone);
    }

    @Override
    public void prepareAuth() {
        // The countdown runs 60 seconds with one-second ticks. While it runs, the button is
        // disabled and shows the remaining seconds, e.g. 45000 ms left shows 45. onFinish then
        // re-enables it through startAuth.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The null check skips ticks once unbind has cleared the bound views.
                if (getVerificationCodeView != null) {
                    getVerificationCodeView.setEnabled(false);
                    getVerificationCodeView.setText((millisUntilFinished / 1000) + "");
                }
            }

            @Override
            public void onFinish() {
                startAuth();
            }
        }.start();
    }

    @Override
    public void startAuth() {
        if (getVerificationCodeView != null) {
            getVerificationCodeView.setEnabled(true);
            getVerificationCodeView.setText(R.string.get_again);
        }
    }

    @Override
    public void finishAuth() {
        // Cancelling and nulling the timer lets this run more than once without error, e.g. on
        // success and again on destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        // The timer is stopped before unbinding so no later tick touches views that are being
        // cleared.
        finishAuth();
        super.onDestroyView();

        ButterKnife.unbind(this);
    }

    /**
     * 点击找回密码按钮
     */
    @OnClick(R.id.findPassword)
    public void onFindPasswordClick() {
        String userAccount = userAccountView.getText().toString();
        String verificationCode = verificationCodeView.getText().toString();

        getPresenter().checkAccountForResetPassword(userAccount, verificationCode);
    }

    /**
     * 操作成功，执行跳转
     * @param userAccount       验证手机号
     * @param verificationCode  验证码
     */
    @Override
    public void login(String userAccount, String verificationCode) {
        finishAuth();

        // The reset screen opens only when the host is LoginMainActivity. Under any other host the
        // timer is still stopped but nothing else happens.
        if (getActivity() instanceof LoginMainActivity)
            ((LoginMainActivity)getActivity()).showResetPasswordFragment(userAccount, verificationCode);
    }

    /**
     * 关闭当前界面
     */
    @OnClick(R.id.returnBack)
    public void onReturnBackClick() {
        AppUtil.hideSoftInput(getActivity());
        // Pops the top back-stack entry, returning to the screen that pushed this fragment.
        getFragmentManager().popBackStack();
    }
}
