/*
 * Login screen fragment: it inflates the login layout, has its views injected, and turns taps on
 * the login, back and forgot-password views into actions. clickLogin and forget check the network
 * first. attemptLogin validates the email and then the password before handing both to the
 * presenter, which answers through showLoading, hideLoading, showLoginError and onLoginSuccess.
 * Every error surfaces through showWarning, which slides a banner in and hides it two seconds
 * later. The presenter comes from createPresenter and also supplies the saved user that
 * fillSavedUser copies into the two inputs.
 */
package cn.norvevik.liveapp.user.liveuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.model.data.User;
import cn.norvevik.liveapp.ui.activities.ForgetPasswordActivity;
import cn.norvevik.liveapp.ui.dialog.LoadDialog;
import cn.norvevik.liveapp.utils.AppUtils;
import cn.norvevik.liveapp.utils.NetWorkUtil;
import cn.norvevik.liveapp.utils.ToastUtils;

import com.mvp.FragmentView;

public class LiveUserLoginFragment extends FragmentView<LiveUserLoginView, LiveUserLoginPresenter> implements LiveUserLoginView {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container itself.
        return inflater.inflate(R.layout.fragment_liveapplogin_layout, container ,false);
    }

    @Bind(R.id.warmdialog)
    TextView warmdialog1; //警示对话框
    @Bind(R.id.loginmail)
    EditText loginmail;// 用户名
    @Bind(R.id.loginpassword)
    EditText loginpassword;//密码
    @Bind(R.id.loginsure)
    Button loginsure; //登录
    @Bind(R.id.liveapplogin_return)
    ImageView liveapplogin_return; //返回
    @Bind(R.id.forget)
    TextView forget; //忘记密码
    @Bind(R.id.password)
    LinearLayout loginLayout;


    private Context context;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding comes first: the @Bind fields stay null until here, and the listener lines below
        // dereference loginmail and loginpassword.
        ButterKnife.bind(this, view);
        context = getActivity();
        super.onViewCreated(view, savedInstanceState);
        //EditText键盘的监听
        loginmail.setOnKeyListener(keyListener);
        loginpassword.setOnKeyListener(keyListener);
    }

    @Override
    public void fillSavedUser(com.mvp.ViewState state) {
        super.fillSavedUser(state);
        User user = presenter.getSavedUser();
        // A null saved user leaves both inputs untouched.
        if (user != null) {
            loginmail.setText(user.getEmail());
            loginpassword.setText(user.getPassword());
        }
    }


    //监听EditText的键盘变化
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Both branches return false, leaving the key event unconsumed, so Enter still reaches
            // the EditText after the keyboard is hidden.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                //收起软键盘
                hideKeyboard();
                return false;
            }
            return false;
        }
    };


    @OnClick(R.id.forget)
    public void forget() {
        //忘记密码
        if(!NetWorkUtil.isNetworkAvailable(getActivity())){
            showWarning(getString(R.string.warm_no_internet));
        }else {
            Intent forgetpassword = new Intent(getActivity(),ForgetPasswordActivity.class);
            startActivity(forgetpassword);
            // overridePendingTransition has to follow startActivity so the slide animations apply
            // to this transition; with no network, the warning replaces navigation.
            getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
        }
    }

    @OnClick(R.id.liveapplogin_return)
    public void liveapplogin_return() {
        // 返回时,关闭软键盘
        hideKeyboard();
        s().d();
    }

    @OnClick(R.id.loginsure)
    public void clickLogin() {
        //点击登录，收起软键盘
        hideKeyboard();
        // The keyboard is hidden before the network check, so it closes whether or not login goes
        // ahead.
        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
            //没有网络
            showWarning(getString(R.string.warm_no_internet));
        } else {
            //登录校验
            attemptLogin();
        }
    }

    //登录功能，以及登录校验
    final void attemptLogin() {
        String inputEmail = loginmail.getText().toString();
        String inputPassword = loginpassword.getText().toString();
        final int inputLength = inputPassword.length();
        // Checks run in order and only the first failure is shown: with both fields empty, only
        // the empty-email warning appears. The presenter is reached only when the email is
        // non-empty and matches EMAIL_PATTERN and the password is non-empty.
        if (inputEmail.isEmpty()) {
            //邮箱为空
            showWarning(getString(R.string.activity_userRegisterActivity_mail_not_null));
        } else if (!AppUtils.isMatch(AppUtils.EMAIL_PATTERN, inputEmail)) {
            //邮箱不合法
            showWarning(getString(R.string.activity_userLoginActivity_error_email));
        } else if (inputPassword.isEmpty()) {
            //密码为空
            showWarning(getString(R.string.activity_userLoginActivity_null_password));
        } else {
            //登陆操作
            presenter.login(inputEmail, inputPassword);
        }
    }

    /**
     * 登录网络返回的错误信息。
     */
    @Override
    public void showLoginError(int code) {
        // Each recognised code selects one warning string; any other code shows no warning at all.
        if (code == 5003) {
            //用户名不存在
            showWarning(getString(R.string.activity_user_is_not_exits));

        } else if (code == 5004) {
            //密码错误
            showWarning(getString(R.string.activity_user_password_error));

        } else if (code == 5008) {
            showWarning(getString(R.string.activity_user_request_error));
        } else if (code == 5007) {
            //邮箱或者密码错误
            showWarning(getString(R.string.login_mail_or_password_error));

        } else if (code == 200) {
            showWarning(getString(R.string.activity_userLoginActivity_null_email));
        }
    }

    //收起键盘
    public void hideKeyboard() {
        // getActivity() is used without a check, so this must only run while the fragment is
        // attached.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 顶部提示，如果没有网络连接，或者登录错误，则顶部会有提示，
     * 几秒之后会自动的消失。
     */
    public void showWarning(String warn) {
        warmdialog1.setText(warn);
        // outtoDown plays as the banner appears, and outtoTop is attached when the delayed hide
        // runs 2000 ms later; outtoTop is final because the Runnable captures it.
        Animation outtoDown = AnimationUtils.loadAnimation(getActivity(), R.anim.app_down_exit);
        final Animation outtoTop = AnimationUtils.loadAnimation(getActivity(), R.anim.app_up_exit);
        warmdialog1.setVisibility(View.VISIBLE);
        warmdialog1.startAnimation(outtoDown);
        // postDelayed queues the hide on the banner's UI-thread message queue, so the view is
        // changed on the main thread.
        warmdialog1.postDelayed(new Runnable() {
            @Override
            public void run() {
                warmdialog1.setAnimation(outtoTop);
                warmdialog1.setVisibility(View.GONE);
            }
        }, 2000);
    }

    private LiveUserLoginPresenter presenter;

    @Override
    protected LiveUserLoginPresenter createPresenter(LiveUserLoginView view) {
        // Lazy creation returns the same presenter on every call, and that is the instance
        // attemptLogin and fillSavedUser use.
        if (presenter == null) {
            presenter = new LiveUserLoginPresenter();
        }
        return presenter;
    }

    private LoadDialog loadDialog;
    @Override
    public void showLoading() {
        // The dialog is kept in a field so hideLoading can dismiss it later.
        loadDialog = LoadDialog.showLoadingWithText(getActivity(), "正在登录");
    }

    @Override
    public void hideLoading() {
        // The null check covers hideLoading running before showLoading ever did, since
        // onLoginSuccess calls it unconditionally.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void onLoginSuccess() {
        hideLoading();
        // The application context is used for the toast because finish() follows at once and the
        // activity is going away.
        ToastUtils.show(LiveAppApplication.getContext(), R.string.activity_user_login_success);
        getActivity().finish();
    }

    private static Handler handler = new Handler();
}
