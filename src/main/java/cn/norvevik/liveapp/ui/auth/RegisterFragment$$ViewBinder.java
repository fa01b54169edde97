/*
 * Connects RegisterFragment to its inflated layout. bind looks up each required view by id and
 * casts it into the fragment's field. For the back, get-code, confirm and protocol controls it
 * also attaches a debounced listener that calls the fragment method of the same name. unbind nulls
 * the six fields, which is what the fragment's startAuth null check guards against after
 * onDestroyView.
 */
package cn.norvevik.liveapp.ui.auth;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class RegisterFragment$$ViewBinder<T extends cn.norvevik.liveapp.ui.auth.RegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.returnBack, "field 'returnBack' and method 'onReturnBackClick'");
    target.returnBack = finder.castView(view, R.id.returnBack, "field 'returnBack'");
    view.setOnClickListener(new RegisterReturnListener(this, target));
    view = finder.findRequiredView(source, R.id.userAccount, "field 'userAccountView'");
    target.userAccountView = finder.castView(view, R.id.userAccount, "field 'userAccountView'");
    // Cast to TextView so the fragment can change the button's label and enabled state during the
    // countdown.
    view = finder.findRequiredView(source, R.id.getVerificationCode, "field 'getVerificationCodeView' and method 'onGetVerificationCodeClick'");
    target.getVerificationCodeView = finder.castView(view, R.id.getVerificationCode, "field 'getVerificationCodeView'");
    view.setOnClickListener(new RegisterGetCodeListener(this, target));
    view = finder.findRequiredView(source, R.id.verificationCode, "field 'verificationCodeView'");
    target.verificationCodeView = finder.castView(view, R.id.verificationCode, "field 'verificationCodeView'");
    view = finder.findRequiredView(source, R.id.userPassword, "field 'userPasswordView'");
    target.userPasswordView = finder.castView(view, R.id.userPassword, "field 'userPasswordView'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirmView' and method 'onConfirmClick'");
    target.confirmView = finder.castView(view, R.id.confirm, "field 'confirmView'");
    view.setOnClickListener(new RegisterConfirmListener(this, target));
    // userProtocol is only clickable, so no field is assigned and unbind skips it.
    view = finder.findRequiredView(source, R.id.userProtocol, "method 'onUserProtocolClick'");
    view.setOnClickListener(new RegisterProtocolListener(this, target));
  }

  @Override
  public void unbind(T target) {
    // Listeners remain attached to the views; only the references the fragment holds are cleared.
    target.returnBack = null;
    target.userAccountView = null;
    target.getVerificationCodeView = null;
    target.verificationCodeView = null;
    target.userPasswordView = null;
    target.confirmView = null;
  }
}
