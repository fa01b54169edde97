/*
 * Links ResetPasswordFragment to its layout. bind fills the two password fields and the reset
 * button, and hooks the reset button and the return control to debounced listeners that call
 * onResetPasswordClick and onReturnBackClick. unbind clears the three fields.
 */
package cn.norvevik.liveapp.ui.auth;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class ResetPasswordFragment$$ViewBinder<T extends cn.norvevik.liveapp.ui.auth.ResetPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password, "field 'passwordView'");
    target.passwordView = finder.castView(view, R.id.password, "field 'passwordView'");
    view = finder.findRequiredView(source, R.id.passwordConfirm, "field 'passwordConfirmView'");
    target.passwordConfirmView = finder.castView(view, R.id.passwordConfirm, "field 'passwordConfirmView'");
    view = finder.findRequiredView(source, R.id.resetPassword, "field 'resetPasswordView' and method 'onResetPasswordClick'");
    target.resetPasswordView = finder.castView(view, R.id.resetPassword, "field 'resetPasswordView'");
    view.setOnClickListener(new ResetPasswordSubmitListener(this, target));
    // returnBack only gets a click listener, so the fragment keeps no field for it and unbind
    // leaves it out.
    view = finder.findRequiredView(source, R.id.returnBack, "method 'onReturnBackClick'");
    view.setOnClickListener(new ResetPasswordReturnListener(this, target));
  }

  @Override
  public void unbind(T target) {
    target.passwordView = null;
    target.passwordConfirmView = null;
    target.resetPasswordView = null;
  }
}
