/*
 * Shows the email registration form: it binds the views, validates the email and password on
 * submit, and passes valid input to RegisterPresenter.register. The presenter reports back through
 * showLoading, hideLoading, onRegisterSuccess and onErrorCode, and each of these updates a loading
 * dialog or a warning banner that hides itself after 2000 ms. A key listener created with the
 * fragment is attached to both input fields once they are bound. A successful registration
 * schedules RegisterSuccessRunnable on a handler shared by all instances.
 */
package cn.norvevik.liveapp.user.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.activities.ProtocolActivity;
import cn.norvevik.liveapp.ui.dialog.LoadDialog;
import cn.norvevik.liveapp.utils.AppUtils;
import cn.norvevik.liveapp.utils.NetWorkUtil;

import com.mvp.FragmentView;

public class RegisterFragment extends FragmentView<RegisterView, RegisterPresenter> implements RegisterView {

    @Bind(R.id.registersure)
    Button registersure;
    @Bind(R.id.warmdialogone)
    TextView warmdialogone;
    @Bind(R.id.register_return)
    ImageView register_return;
    @Bind(R.id.zhucemail)
    EditText zhucemail;
    @Bind(R.id.zhucepassword)
    EditText zhucepassword;
    @Bind(R.id.xieyi)
    TextView xieyi;

    private Context context;
    private final String tag = getClass().getSimpleName();
    private LoadDialog loadDialog;
    private RegisterPresenter presenter;
    /**
     * The handler is static, so a single instance, bound to the looper of the thread that loads
     * the class, serves every fragment.
     */
    private static Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
        // The listeners are attached after ButterKnife.bind, because both fields are null before
        // it runs.
        zhucemail.setOnKeyListener(keyListener);
        zhucepassword.setOnKeyListener(keyListener);
    }

    @Override
    protected RegisterPresenter createPresenter(RegisterView view) {
        // The presenter is cached, so repeated calls return the one instance that clickRegister
        // uses.
        if (presenter == null) {
            presenter = new RegisterPresenter();
        }
        return presenter;
    }

    @OnClick(R.id.register_return)
    public void register_return() {
        hideKeyboard();
        s().d();
    }

    @OnClick(R.id.xieyi)
    public void navigaterToProtocol() {
        Intent intent = new Intent(getActivity(), ProtocolActivity.class);
        startActivity(intent);
        // This is called right after startActivity so that the push animation applies to this
        // launch.
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @OnClick(R.id.registersure)
    void clickRegister() {
        hideKeyboard();
        // The checks run in order and only the first failure shows a message: no network, then
        // empty email, empty password, malformed email, and finally password length.
        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
            showWarmMessage(getString(R.string.warm_no_internet));
        } else {
            int zhucepasswordlength = zhucepassword.getText().length();
            String mobile = "11111111111";
            if (TextUtils.isEmpty(zhucemail.getText().toString())) {
                showWarmMessage(getString(R.string.activity_userRegisterActivity_mail_not_null));
            } else if (TextUtils.isEmpty(zhucepassword.getText().toString())) {
                showWarmMessage(getString(R.string.activity_userRegisterActivity_password_not_null));
            } else if (!AppUtils.matchesPattern(AppUtils.EMAIL_PATTERN, zhucemail.getText().toString())) {
                showWarmMessage(getString(R.string.activity_userRegisterActivity_error_email));
            } else if (zhucepasswordlength < 6 || zhucepasswordlength > 20) {
                showWarmMessage(getString(R.string.activity_userRegisterActivity_error_password));
            } else { // 邮箱不为空
                // 邮箱为正确格式
                //邮箱和密码都合法,发起邮箱注册网络请求
                presenter.register(zhucemail.getText().toString(), mobile, zhucepassword.getText().toString());
            }
        }
    }

    @Override
    public void showLoading() {
        loadDialog = LoadDialog.showLoadingWithText(getActivity(), getString(R.string.activity_userRegisterActivity_progress_info));
    }

    @Override
    public void showWarmMessage(String warmMessage) {
        warmdialogone.setText(warmMessage);
        final Animation down_in = AnimationUtils.loadAnimation(getActivity(), R.anim.app_down_exit);
        final Animation up_out = AnimationUtils.loadAnimation(getActivity(), R.anim.app_up_exit);
        warmdialogone.setVisibility(View.VISIBLE);
        warmdialogone.startAnimation(down_in);
        warmdialogone.postDelayed(new HideWarmMessageRunnable(this, up_out), 2000);
    }

    @Override
    public void hideLoading() {
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void onRegisterSuccess() {
        hideLoading();
        // The success message hides after 2000 ms, while RegisterSuccessRunnable runs 5000 ms
        // after it is posted, so there are about 3000 ms with no banner before it fires.
        showWarmMessage(getString(R.string.activity_register_success));
        // 提示用户邮箱注册请求已经提交
        handler.postDelayed(new RegisterSuccessRunnable(this), 5000);
    }

    // 使软键盘消失
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's window token is used, so the keyboard closes whichever field holds
            // focus.
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onErrorCode(int resultCode) {
        // Only three codes produce a message; any other code leaves the screen unchanged.
        if (resultCode == 5002) {
            showWarmMessage(getString(R.string.activity_email_existed));
        } else if (resultCode == 5007) {
            showWarmMessage(getString(R.string.activity_email_password_error));
        }

        if (resultCode == 5008) {
            showWarmMessage(getString(R.string.activity_user_request_error));
        }
    }


    /**
     * The listener is created when the fragment is constructed, so it already exists when
     * onViewCreated attaches it to both fields.
     */
    private View.OnKeyListener keyListener = new EditKeyListener(this);
}
