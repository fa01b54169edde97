/*
 * Registration screen. The get-code button sends the typed account to
 * AuthPresenter.requestVerificationCode. prepareAuth, an AuthFailureView callback, starts a
 * 60-second countdown on that button; startAuth makes the button clickable again with a get-again
 * label, and finishAuth cancels the timer. Confirm sends account, password and code to the
 * presenter's register, and onLoadFailed closes the host activity. The timer is the one piece of
 * state the callbacks share, so it is cancelled before the view is torn down.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.activities.ProtocolActivity;
import cn.norvevik.liveapp.ui.auth.presenter.AuthPresenter;
import cn.norvevik.liveapp.ui.auth.view.AuthFailureView;
import cn.norvevik.liveapp.ui.base.BaseMvpFragment;
import cn.norvevik.liveapp.utils.AppUtil;

/**
 * 注册
 */
public class RegisterFragment extends BaseMvpFragment<AuthFailureView, AuthPresenter<AuthFailureView>>
    implements AuthFailureView {

  @Bind(R.id.returnBack) ImageView returnBack;

  @Bind(R.id.userAccount) EditText userAccountView;

  @Bind(R.id.getVerificationCode) TextView getVerificationCodeView;
  @Bind(R.id.verificationCode) EditText verificationCodeView;

  @Bind(R.id.userPassword) EditText userPasswordView;

  @Bind(R.id.confirm) Button confirmView;

  private CountDownTimer countDownTimer;

  private AuthPresenter presenter;

  /**
   * Builds a new AuthPresenter only while the base class reports none, then returns the stored
   * field.
   */
  @Override protected AuthPresenter<AuthFailureView> createPresenter(AuthFailureView view) {
    if (null == getPresenter()) {
      presenter = new AuthPresenter();
    }
    return presenter;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_register, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override public void onDestroyView() {
    // Cancelled before unbind so no tick runs after the button field has been nulled.
    finishAuth();
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  @OnClick(R.id.getVerificationCode) public void onGetVerificationCodeClick() {
    String account = userAccountView.getText().toString();
    getPresenter().requestVerificationCode(account);
  }

  @Override public void prepareAuth() {
    // 60 * 1000 ms with a 1000 ms interval gives one tick per second for a minute.
    countDownTimer = new VerificationCodeCountDownTimer(this, 60 * 1000, 1000);
    countDownTimer.start();
  }

  @Override public void startAuth() {
    // The button field is null once the view is unbound, so a late call changes nothing.
    if (null != getVerificationCodeView) {
      getVerificationCodeView.setEnabled(true);
      getVerificationCodeView.setText(R.string.get_again);
    }
  }

  @Override public void finishAuth() {
    // Nulling the field makes repeated calls do nothing.
    if (null != countDownTimer) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  @OnClick(R.id.confirm) public void onConfirmClick() {
    String account = userAccountView.getText().toString();
    String password = userPasswordView.getText().toString();
    String verificationCode = verificationCodeView.getText().toString();

    getPresenter().register(account, password, verificationCode);
  }

  @Override public void onLoadFailed() {
    getActivity().finish();
  }

  @OnClick(R.id.userProtocol) public void onUserProtocolClick() {
    ProtocolActivity.start(getActivity());
  }

  @OnClick(R.id.returnBack) public void onReturnBackClick() {
    AppUtil.hideSoftInput(getActivity());
    // Pops only this screen, returning to the previous back-stack entry.
    getFragmentManager().popBackStack();
  }
}
