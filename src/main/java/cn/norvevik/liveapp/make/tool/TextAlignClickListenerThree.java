/*
 * Sends debounced clicks on an alignment control to TextToolLayout.alignChanged, after casting the
 * clicked view to LinearLayout.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

class TextAlignClickListenerThree extends DebouncingOnClickListener {
    final TextToolLayout$$ViewBinder binder;
    final TextToolLayout layout;
    final ButterKnife.Finder finder;


    TextAlignClickListenerThree(TextToolLayout$$ViewBinder binder, TextToolLayout layout, ButterKnife.Finder finder) {
        this.binder = binder;
        this.layout = layout;
        this.finder = finder;
    }

    @Override
    public void doClick(View view) {
        // castParam checks the cast. If the view is not a LinearLayout it throws an error naming
        // doClick and alignChanged, rather than a bare ClassCastException.
        layout.alignChanged((LinearLayout) finder.castParam(view, "doClick", 0, "alignChanged", 0));
    }
}
