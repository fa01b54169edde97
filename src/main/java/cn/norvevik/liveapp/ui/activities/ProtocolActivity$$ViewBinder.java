/*
 * Binds ProtocolActivity's WebView using ButterKnife's Finder: bind stores the R.id.MyProtocol
 * view in myProtocol and sets a debounced listener on R.id.returnBack that calls clickReturn.
 * unbind clears only the field, and the listener stays on the button.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;

public class ProtocolActivity$$ViewBinder<T extends ProtocolActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.myProtocol = finder.castView(finder.findRequiredView(source, R.id.MyProtocol, "field 'myProtocol'"),
                R.id.MyProtocol, "field 'myProtocol'");

        ((View) finder.findRequiredView(source, R.id.returnBack, "method 'clickReturn'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickReturn();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.myProtocol = null;
    }
}
