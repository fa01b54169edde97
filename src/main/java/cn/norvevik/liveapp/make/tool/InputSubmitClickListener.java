/*
 * Sends clicks on the input tool's submit control to InputToolLayout.onSubmitButtonClick. The
 * clicked view is not passed on.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InputSubmitClickListener extends DebouncingOnClickListener {
    final InputToolLayout$$ViewBinder binder;
    final InputToolLayout layout;


    InputSubmitClickListener(InputToolLayout$$ViewBinder binder, InputToolLayout layout) {
        this.binder = binder;
        this.layout = layout;
    }

    @Override
    public void doClick(View view) {
        // DebouncingOnClickListener drops a click that arrives before it has re-enabled itself, so
        // a fast double tap does not submit twice.
        layout.onSubmitButtonClick();
    }
}
