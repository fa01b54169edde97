/*
 * Mutable selection state for an Action and its MyScene, built with the default constructor and
 * filled in through setters.
 */
package cn.norvevik.liveapp.event;

import cn.norvevik.liveapp.main.action.Action;
import cn.norvevik.model.content.MyScene;

public class SelectionEvent {

    public Action app;
    public MyScene model;

    /**
     * {@link #selected}标识是否被选中.
     * {@link #enabled}标识是否可用.
     */
    public boolean selected;
    /**
     * Defaults to true, while selected defaults to false until setSelected is called.
     */
    public boolean enabled = true;

    public void setApp(Action app) {
        this.app = app;
    }

    public void setModel(MyScene model) {
        this.model = model;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
