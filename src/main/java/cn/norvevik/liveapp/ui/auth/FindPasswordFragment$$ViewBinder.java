/*
 * ButterKnife view binder for FindPasswordFragment. bind looks up each required view, casts it
 * into the fragment's field, and attaches listeners for the verification-code, submit and back
 * buttons. unbind clears the four fields so the fragment holds no stale views.
 */
package cn.norvevik.liveapp.ui.auth;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class FindPasswordFragment$$ViewBinder<T extends FindPasswordFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the layout lacks the id, so
        // every id here must exist in the fragment's layout.
        view = finder.findRequiredView(source, R.id.userAccount, "field 'userAccountView'");
        target.userAccountView = finder.castView(view, R.id.userAccount, "field 'userAccountView'");
        view = finder.findRequiredView(source, R.id.getVerificationCode, "field 'getVerificationCodeView' and method 'onGetVerificationCodeClick'");
        target.getVerificationCodeView = finder.castView(view, R.id.getVerificationCode, "field 'getVerificationCodeView'");
        view.setOnClickListener(new FindPasswordGetCodeListener(this, target));
        view = finder.findRequiredView(source, R.id.verificationCode, "field 'verificationCodeView'");
        target.verificationCodeView = finder.castView(view, R.id.verificationCode, "field 'verificationCodeView'");
        view = finder.findRequiredView(source, R.id.findPassword, "field 'findPasswordView' and method 'onFindPasswordClick'");
        target.findPasswordView = finder.castView(view, R.id.findPassword, "field 'findPasswordView'");
        view.setOnClickListener(new FindPasswordSubmitListener(this, target));
        // returnBack gets only a listener, so unbind has no field to clear for it.
        view = finder.findRequiredView(source, R.id.returnBack, "method 'onReturnBackClick'");
        view.setOnClickListener(new FindPasswordReturnListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.userAccountView = null;
        target.getVerificationCodeView = null;
        target.verificationCodeView = null;
        target.findPasswordView = null;
    }
}
