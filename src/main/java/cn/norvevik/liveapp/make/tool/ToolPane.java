/*
 * Contract for a tool panel that can show, hide and expose its pane view.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;

public interface ToolPane {
    void show();

    void hide();

    View getPane();
}
