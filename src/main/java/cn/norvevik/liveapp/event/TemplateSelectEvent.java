/*
 * Wraps a Template with an int type in which 1 means selected; create builds the selected form.
 */
package cn.norvevik.liveapp.event;

import cn.norvevik.model.content.Template;

/**
 * 模板选择事件
 */
public class TemplateSelectEvent {
    public Template template;

    /**
     * 类型 0:无类型 1:被选择
     */
    public int type;

    public static final int TYPE_SELECTED = 1;

    /**
     * Leaves type 0, so isSelected returns false.
     */
    public TemplateSelectEvent(Template template) {
        this.template = template;
    }

    public TemplateSelectEvent(Template template, int type) {
        this.template = template;
        this.type = type;
    }

    public static TemplateSelectEvent create(Template template) {
        return new TemplateSelectEvent(template, TemplateSelectEvent.TYPE_SELECTED);
    }

    /**
     * Compares against 1 only, so any other type, including 0, counts as not selected.
     */
    public boolean isSelected() {
        return type == TYPE_SELECTED;
    }
}
