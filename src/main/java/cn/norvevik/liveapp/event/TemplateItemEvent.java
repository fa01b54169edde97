/*
 * Reports visibility of an Action's template item, identified either by a position or by a
 * SceneAlbum depending on the constructor.
 */
package cn.norvevik.liveapp.event;

import cn.norvevik.liveapp.main.action.Action;
import cn.norvevik.model.content.SceneAlbum;

public class TemplateItemEvent {

    public Action app;
    public SceneAlbum template;
    /**
     * True under both constructors until setVisible changes it.
     */
    public boolean visible = true;
    public int position;

    public TemplateItemEvent(Action app, int position) {
        this.app = app;
        this.position = position;
    }

    public TemplateItemEvent(Action app, SceneAlbum template) {
        this.app = app;
        this.template = template;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
