/*
 * View contract through which the presenter hands AddTemplatePageActivity the category list it
 * rebuilds its tabs from.
 */
package cn.norvevik.liveapp.make.templatepage;

import cn.norvevik.model.content.TemplateCategory2;

import com.mvp.MvpView;

import java.util.List;

public interface TemplatePageView extends MvpView {
    void updateTemplatePages(List<TemplateCategory2> templatePageCategories);
}
