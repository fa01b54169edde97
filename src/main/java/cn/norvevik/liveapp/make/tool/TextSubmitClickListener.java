/*
 * Sends debounced clicks on the text tool's submit control to TextToolLayout.onSubmitButtonClick.
 * The clicked view is not passed on.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TextSubmitClickListener extends DebouncingOnClickListener {
    final TextToolLayout$$ViewBinder binder;
    final TextToolLayout layout;

    TextSubmitClickListener(TextToolLayout$$ViewBinder binder, TextToolLayout layout) {
        this.binder = binder;
        this.layout = layout;
    }

    @Override
    public void doClick(View view) {
        // A fast double tap does not submit twice.
        layout.onSubmitButtonClick();
    }
}
