/*
 * Sends debounced clicks on the text tool's style control to TextToolLayout.onOpenStyleClick,
 * forwarding the clicked view.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TextStyleClickListener extends DebouncingOnClickListener {
    final TextToolLayout$$ViewBinder binder;
    final TextToolLayout layout;

    TextStyleClickListener(TextToolLayout$$ViewBinder binder, TextToolLayout layout) {
        this.binder = binder;
        this.layout = layout;
    }

    @Override
    public void doClick(View view) {
        // Quick repeat clicks are dropped before they reach this call.
        layout.onOpenStyleClick(view);
    }
}
