/*
 * Binds the register layout's views into RegisterFragment fields. It wires register_return,
 * registersure and xieyi to their click handlers, while the status text and the two input fields
 * are bound without listeners. unbind nulls all six fields but leaves the listeners on the views.
 */
package cn.norvevik.liveapp.user.register;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView throws if the id is missing from the layout, so every field is
        // non-null once bind returns.
        target.warmdialogone = finder.castView((View) finder.findRequiredView(source, R.id.warmdialogone, "field 'warmdialogone'"), R.id.warmdialogone, "field 'warmdialogone'");
        view = finder.findRequiredView(source, R.id.register_return, "field 'register_return' and method 'register_return'");
        target.register_return = finder.castView(view, R.id.register_return, "field 'register_return'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.register_return();
            }
        });
        view = finder.findRequiredView(source, R.id.registersure, "field 'registersure' and method 'clickRegister'");
        target.registersure = finder.castView(view, R.id.registersure, "field 'registersure'");
        // The listener is debounced, so rapid taps on the submit button trigger clickRegister once
        // rather than sending repeated register requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.clickRegister();
            }
        });
        target.zhucemail = finder.castView((View) finder.findRequiredView(source, R.id.zhucemail, "field 'zhucemail'"), R.id.zhucemail, "field 'zhucemail'");
        target.zhucepassword = finder.castView((View) finder.findRequiredView(source, R.id.zhucepassword, "field 'zhucepassword'"), R.id.zhucepassword, "field 'zhucepassword'");
        view = finder.findRequiredView(source, R.id.xieyi, "field 'xieyi' and method 'navigaterToProtocol'");
        target.xieyi = finder.castView(view, R.id.xieyi, "field 'xieyi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.navigaterToProtocol();
            }
        });
    }

    /**
     * After this runs, fragment code that touches these fields sees null, so any view work must
     * stop once the views are unbound.
     */
    @Override public void unbind(T target) {
        target.warmdialogone = null;
        target.register_return = null;
        target.registersure = null;
        target.zhucemail = null;
        target.zhucepassword = null;
        target.xieyi = null;
    }
}
