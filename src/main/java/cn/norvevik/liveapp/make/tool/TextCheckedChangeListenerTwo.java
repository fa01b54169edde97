/*
 * Passes check-state changes of a compound button to TextToolLayout.onCheckedChanged with the same
 * button and state.
 */
package cn.norvevik.liveapp.make.tool;

import android.widget.CompoundButton;

class TextCheckedChangeListenerTwo implements CompoundButton.OnCheckedChangeListener {
    final TextToolLayout$$ViewBinder binder;
    final TextToolLayout layout;

    TextCheckedChangeListenerTwo(TextToolLayout$$ViewBinder binder, TextToolLayout layout) {
        this.binder = binder;
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // This also fires when code changes the checked state, and the button is passed so the
        // layout learns which toggle moved.
        layout.onCheckedChanged(button, isChecked);
    }
}
