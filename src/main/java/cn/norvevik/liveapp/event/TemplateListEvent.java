/*
 * Carries a batch of SceneAlbum templates and whether more can be loaded after it.
 */
package cn.norvevik.liveapp.event;

import cn.norvevik.model.content.SceneAlbum;

import java.util.List;

public class TemplateListEvent {
    public boolean hasMore;
    public List<SceneAlbum> templates;

    public TemplateListEvent(boolean hasMore, List<SceneAlbum> templates) {
        this.hasMore = hasMore;
        this.templates = templates;
    }
}
