/*
 * Looks up each view of the login choice layout by id, stores it in the matching LoginMainFragment
 * field, and for the clickable views installs a listener that calls the fragment's handler method.
 * bind must run after the layout is inflated. unbind undoes only the field assignments, so the
 * listeners stay on the views.
 */
package cn.norvevik.liveapp.user.loginmain;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;

public class LoginMainFragment$$ViewBinder<T extends LoginMainFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming the field and method if the layout lacks
        // this id, so a renamed id shows up at bind time rather than as a null field later.
        view = finder.findRequiredView(source, R.id.weilogin, "field 'weilogin' and method 'weixinlogin'");
        target.weilogin = finder.castView(view, R.id.weilogin, "field 'weilogin'");
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still pending, so a fast double tap starts one login, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.weixinlogin();
            }
        });
        target.warmdialogMain = finder.castView(finder.findRequiredView(source, R.id.warmdialogMain, "field 'warmdialogMain'"), R.id.warmdialogMain, "field 'warmdialogMain'");
        view = finder.findRequiredView(source, R.id.qqlogin, "field 'qqlogin' and method 'qqlogin'");
        target.qqlogin = finder.castView(view, R.id.qqlogin, "field 'qqlogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.qqlogin();
            }
        });
        view = finder.findRequiredView(source, R.id.liveapplogin, "field 'liveapplogin' and method 'jumpLiveAppLogin'");
        target.liveapplogin = finder.castView(view, R.id.liveapplogin, "field 'liveapplogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.jumpLiveAppLogin();
            }
        });
        view = finder.findRequiredView(source, R.id.quzhuce, "field 'quzhuce' and method 'jumpRegister'");
        target.quzhuce = finder.castView(view, R.id.quzhuce, "field 'quzhuce'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.jumpRegister();
            }
        });
        view = finder.findRequiredView(source, R.id.close_btn, "field 'close_btn' and method 'close'");
        target.close_btn = finder.castView(view, R.id.close_btn, "field 'close_btn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override public void unbind(T target) {
        // Clearing every bound field lets the fragment drop its references to the views once they
        // are gone; any access after unbind sees null.
        target.weilogin = null;
        target.warmdialogMain = null;
        target.qqlogin = null;
        target.liveapplogin = null;
        target.quzhuce = null;
        target.close_btn = null;
    }
}
