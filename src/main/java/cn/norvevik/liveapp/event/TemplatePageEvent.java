/*
 * Carries template pages in one of three shapes chosen by constructor: by list position and
 * category id, by appId, or as a set flagged by isForm. Fields a constructor does not take stay at
 * their defaults, 0 or false, so subscribers should branch on isForm or on which ids are non-zero.
 */
package cn.norvevik.liveapp.event;

import cn.norvevik.model.content.CategoryTemplatePage;

import java.util.List;

public class TemplatePageEvent {

    public boolean isForm;
    public int appId;
    public int position;
    public int templatePageCategoryId;
    public List<CategoryTemplatePage> categoryTemplatePages;

    /**
     * Leaves appId 0 and isForm false.
     */
    public TemplatePageEvent(int position, int templatePageCategoryId, List<CategoryTemplatePage> pages) {
        this.position = position;
        this.templatePageCategoryId = templatePageCategoryId;
        this.categoryTemplatePages = pages;
    }

    /**
     * Leaves position and templatePageCategoryId 0 and isForm false.
     */
    public TemplatePageEvent(int appId, List<CategoryTemplatePage> pages) {
        this.appId = appId;
        this.categoryTemplatePages = pages;
    }

    /**
     * The only constructor that sets isForm; every id stays 0.
     */
    public TemplatePageEvent(List<CategoryTemplatePage> pages) {
        this.isForm = true;
        this.categoryTemplatePages = pages;
    }

    @Override
    public String toString() {
        return "TemplatePageEvent{" +
                "isForm=" + isForm +
                ", appId=" + appId +
                ", position=" + position +
                ", templatePageCategoryId=" + templatePageCategoryId +
                ", categoryTemplatePages=" + categoryTemplatePages +
                '}';
    }
}
