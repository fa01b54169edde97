/*
 * Passes the keyboard editor action of a TextView to InputToolLayout.onEditorAction with all three
 * arguments unchanged.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.KeyEvent;
import android.widget.TextView;

class InputEditorActionListener implements TextView.OnEditorActionListener {
    final InputToolLayout$$ViewBinder binder;
    final InputToolLayout layout;

    InputEditorActionListener(InputToolLayout$$ViewBinder binder, InputToolLayout layout) {
        this.binder = binder;
        this.layout = layout;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The layout's boolean goes straight back to the framework, where true marks the action as
        // consumed and skips default handling.
        return layout.onEditorAction(view, actionId, event);
    }
}
