/*
 * Final step of password recovery. newInstance packs the account and verification code into the
 * arguments, and onActivityCreated reads them back and refuses to continue without both. The reset
 * button sends them, with the two typed passwords, to AuthPresenter.resetPassword. When the
 * presenter reports success through onAuthDone, the back stack unwinds past the find-password
 * screen; the return control pops only this screen.
 */
package cn.norvevik.liveapp.ui.auth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.auth.presenter.AuthPresenter;
import cn.norvevik.liveapp.ui.auth.view.AuthCompleteView;
import cn.norvevik.liveapp.ui.base.BaseMvpFragment;
import cn.norvevik.liveapp.utils.AppUtil;

/**
 * 找回密码
 */
public class ResetPasswordFragment
    extends BaseMvpFragment<AuthCompleteView, AuthPresenter<AuthCompleteView>>
    implements AuthCompleteView {

  /**
   * Keys shared by newInstance and onActivityCreated; both must use the same strings, or the read
   * finds null.
   */
  private static final String ARG_ACCOUNT_KEY = "arg_user_account";
  private static final String ARG_CODE_KEY = "arg_verification_code";

  private String userAccount;
  private String verificationCode;

  @Bind(R.id.password) EditText passwordView;
  @Bind(R.id.passwordConfirm) EditText passwordConfirmView;

  @Bind(R.id.resetPassword) Button resetPasswordView;

  /**
   * Values go into the arguments bundle because arguments survive fragment re-creation, while
   * plain fields do not.
   */
  public static Fragment newInstance(String account, String verificationCode) {
    ResetPasswordFragment fragment = new ResetPasswordFragment();
    Bundle bundle = new Bundle();
    bundle.putString(ARG_ACCOUNT_KEY, account);
    bundle.putString(ARG_CODE_KEY, verificationCode);
    fragment.setArguments(bundle);
    return fragment;
  }

  private AuthPresenter presenter;

  @Override protected AuthPresenter<AuthCompleteView> createPresenter(AuthCompleteView view) {
    if (null == getPresenter()) {
      presenter = new AuthPresenter();
    }
    return presenter;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_reset_password, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    userAccount = getArguments().getString(ARG_ACCOUNT_KEY);
    verificationCode = getArguments().getString(ARG_CODE_KEY);

    // If either value counts as empty under EmptyChecks, the fragment throws here, so a reset
    // request never goes out without both.
    if (EmptyChecks.isCharSequenceEmpty(userAccount) || EmptyChecks.isCharSequenceEmpty(verificationCode)) {
      throw new NullPointerException("userAccount or verificationCode is null...");
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  @OnClick(R.id.resetPassword) public void onResetPasswordClick() {
    String password = passwordView.getText().toString();
    String passwordConfirm = passwordConfirmView.getText().toString();
    // No comparison happens here; both password strings go to the presenter exactly as typed.
    getPresenter().resetPassword(userAccount, verificationCode, password, passwordConfirm);
  }

  @Override public void onAuthDone() {
    // 返回到登录界面
    AppUtil.hideSoftInput(getActivity());
    FragmentManager manager = getFragmentManager();
    // POP_BACK_STACK_INCLUSIVE removes every entry above the one named with FindPasswordFragment's
    // class name, and that entry too, so both recovery screens close at once.
    manager.popBackStack(FindPasswordFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

  @OnClick(R.id.returnBack) public void onReturnBackClick() {
    AppUtil.hideSoftInput(getActivity());
    FragmentManager manager = getFragmentManager();
    manager.popBackStack();
  }
}
