/*
 * Tells InputToolLayout that the watched text changed by calling onTextChanged with no arguments.
 * The before and after hooks do nothing.
 */
package cn.norvevik.liveapp.make.tool;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
    final InputToolLayout$$ViewBinder binder;
    final InputToolLayout layout;

    InputTextWatcher(InputToolLayout$$ViewBinder binder, InputToolLayout layout) {
        this.binder = binder;
        this.layout = layout;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // This runs for every edit, including text set from code. The layout receives none of the
        // change's range or content from this call.
        layout.onTextChanged();
    }
}
