package cn.norvevik.liveapp.event;

import cn.norvevik.model.content.TemplateItem;

import java.util.List;

/**
 * A batch of templates plus whether more can be loaded.
 */
public class TemplateListEvent {
    public boolean hasMore;
    public List<TemplateItem> templates;

    public TemplateListEvent(boolean hasMore, List<TemplateItem> templates) {
        this.hasMore = hasMore;
        this.templates = templates;
    }
}
