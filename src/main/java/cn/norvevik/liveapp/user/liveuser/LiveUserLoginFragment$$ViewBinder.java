/*
 * Wires a LiveUserLoginFragment to its inflated layout. bind looks up each view by id and casts it
 * into the matching fragment field. For three of those views it also attaches a click listener
 * that calls the fragment's handler method. unbind clears the same fields, so bind must run before
 * the fields are used and unbind once the views are done with.
 */
package cn.norvevik.liveapp.user.liveuser;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;

public class LiveUserLoginFragment$$ViewBinder<T extends LiveUserLoginFragment> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is absent from source, and the quoted description goes
        // into that error message; castView then casts the view to the field's declared type.
        target.warmdialog1 = finder.castView(finder.findRequiredView(source, R.id.warmdialog, "field 'warmdialog1'"),
                R.id.warmdialog, "field 'warmdialog1'");
        target.loginmail = finder.castView(finder.findRequiredView(source, R.id.loginmail, "field 'loginmail'"),
                R.id.loginmail, "field 'loginmail'");
        target.loginpassword = finder.castView(finder.findRequiredView(source, R.id.loginpassword, "field 'loginpassword'"),
                R.id.loginpassword, "field 'loginpassword'");

        // Each clickable view is looked up once into a local so the same instance is both stored
        // in the field and given the listener.
        View viewloginsure = finder.findRequiredView(source, R.id.loginsure, "field 'loginsure' and method 'clickLogin'");
        target.loginsure = finder.castView(viewloginsure, R.id.loginsure, "field 'loginsure'");
        // DebouncingOnClickListener ignores clicks that arrive before the previous click has
        // finished being handled, so a fast double tap calls clickLogin only once.
        viewloginsure.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLogin();
            }
        });

        View viewliveapplogin_return = finder.findRequiredView(source, R.id.liveapplogin_return,
                "field 'liveapplogin_return' and method 'liveapplogin_return'");
        target.liveapplogin_return = finder.castView(viewliveapplogin_return,
                R.id.liveapplogin_return, "field 'liveapplogin_return'");
        viewliveapplogin_return.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.liveapplogin_return();
            }
        });

        View viewforget = finder.findRequiredView(source, R.id.forget, "field 'forget' and method 'forget'");
        target.forget = finder.castView(viewforget, R.id.forget, "field 'forget'");
        viewforget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.forget();
            }
        });
        // The layout id is password while the field is loginLayout; the pairing only shows up in
        // error text.
        target.loginLayout = finder.castView(finder.findRequiredView(source, R.id.password, "field 'loginLayout'"),
                R.id.password, "field 'loginLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field bound above lets the detached views be released while the fragment
        // object itself lives on.
        target.warmdialog1 = null;
        target.loginmail = null;
        target.loginpassword = null;
        target.loginsure = null;
        target.liveapplogin_return = null;
        target.forget = null;
        target.loginLayout = null;
    }
}
