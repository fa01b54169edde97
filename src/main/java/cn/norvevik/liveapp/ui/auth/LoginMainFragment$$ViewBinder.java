/*
 * Wires LoginMainFragment to its inflated layout. bind finds each required view, stores it in the
 * fragment's field and attaches a debounced listener that calls the matching click method; unbind
 * clears the fields again. The fragment calls bind from onCreateView and unbind from
 * onDestroyView, so the fields are non-null only between those two calls.
 */
package cn.norvevik.liveapp.ui.auth;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class LoginMainFragment$$ViewBinder<T extends cn.norvevik.liveapp.ui.auth.LoginMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking one of these ids fails here; the description
    // string names the field or method involved.
    view = finder.findRequiredView(source, R.id.wechatLogin, "field 'wechatLogin' and method 'onWechatLoginClick'");
    target.wechatLogin = finder.castView(view, R.id.wechatLogin, "field 'wechatLogin'");
    view.setOnClickListener(new LoginWechatListener(this, target));
    view = finder.findRequiredView(source, R.id.qqLogin, "field 'qqLogin' and method 'onQQLoginClick'");
    target.qqLogin = finder.castView(view, R.id.qqLogin, "field 'qqLogin'");
    view.setOnClickListener(new LoginQqListener(this, target));
    view = finder.findRequiredView(source, R.id.userAccount, "field 'userAccountView'");
    target.userAccountView = finder.castView(view, R.id.userAccount, "field 'userAccountView'");
    view = finder.findRequiredView(source, R.id.userPassword, "field 'userPasswordView'");
    target.userPasswordView = finder.castView(view, R.id.userPassword, "field 'userPasswordView'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirmView' and method 'onConfirmClick'");
    // confirmView is declared as a plain View, so the found view is stored without a cast.
    target.confirmView = view;
    view.setOnClickListener(new LoginConfirmListener(this, target));
    view = finder.findRequiredView(source, R.id.returnBack, "field 'returnBack' and method 'onReturnBackClick'");
    target.returnBack = finder.castView(view, R.id.returnBack, "field 'returnBack'");
    view.setOnClickListener(new LoginReturnListener(this, target));
    // forgetPassword and register only have click methods, so no field is set and unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.forgetPassword, "method 'onForgetPasswordClick'");
    view.setOnClickListener(new LoginForgetPasswordListener(this, target));
    view = finder.findRequiredView(source, R.id.register, "method 'onRegisterClick'");
    view.setOnClickListener(new LoginRegisterListener(this, target));
  }

  @Override
  public void unbind(T target) {
    // Only the fragment's references are nulled; the click listeners set in bind stay attached to
    // the views.
    target.wechatLogin = null;
    target.qqLogin = null;
    target.userAccountView = null;
    target.userPasswordView = null;
    target.confirmView = null;
    target.returnBack = null;
  }
}
