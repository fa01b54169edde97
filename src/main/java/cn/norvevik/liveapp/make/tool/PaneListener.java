/*
 * Callbacks telling a host that a tool pane appeared, with its needed height, or hid.
 */
package cn.norvevik.liveapp.make.tool;

public interface PaneListener {

    int STATE_HIDDEN = 0;

    int STATE_SHOWN = 1;

    void onPaneShowAt(ToolPane pane, int idealViewPortH, int state);

    void onPaneHide(ToolPane pane);

}
