/*
 * The template field is public and not final, so handlers can replace it.
 */
package cn.norvevik.liveapp.event;

import cn.norvevik.model.content.SceneAlbum;

/**
 * Carries one SceneAlbum to subscribers.
 */
public class TemplateEvent {
    public SceneAlbum template;

    public TemplateEvent(SceneAlbum template) {
        this.template = template;
    }

}
