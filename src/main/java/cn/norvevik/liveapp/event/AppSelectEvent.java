/*
 * Carries a selection change for one Action together with its MyScene; all three fields are fixed
 * at construction.
 */
package cn.norvevik.liveapp.event;

import cn.norvevik.liveapp.main.action.Action;
import cn.norvevik.model.content.MyScene;

public class AppSelectEvent {

    public final boolean selected;
    public final Action app;
    public final MyScene model;

    public AppSelectEvent(boolean selected, Action app, MyScene model) {
        this.selected = selected;
        this.app = app;
        this.model = model;
    }
}
