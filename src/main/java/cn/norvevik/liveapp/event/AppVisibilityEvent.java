/*
 * Reports an Action's visibility, identified either by a list position or by a ShareModel,
 * depending on which constructor is used.
 */
package cn.norvevik.liveapp.event;

import cn.norvevik.liveapp.main.action.Action;
import cn.norvevik.model.entity.ShareModel;

public class AppVisibilityEvent {

    public Action app;
    public ShareModel model;
    /**
     * Starts true under both constructors; only setVisible or direct assignment turns it off.
     */
    public boolean visible = true;
    public int position;

    public AppVisibilityEvent(Action app, int position) {
        this.app = app;
        this.position = position;
    }

    public AppVisibilityEvent(Action app, ShareModel model) {
        this.app = app;
        this.model = model;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
