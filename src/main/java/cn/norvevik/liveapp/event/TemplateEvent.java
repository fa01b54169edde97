package cn.norvevik.liveapp.event;

import cn.norvevik.model.content.TemplateItem;

/**
 * Carries one TemplateItem to subscribers.
 */
public class TemplateEvent {
    public TemplateItem template;

    public TemplateEvent(TemplateItem template) {
        this.template = template;
    }

}
