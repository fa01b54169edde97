/*
 * Action with an empty execute; loadTemplate passes a category id to
 * TemplateCategoryRepository.clearCategoryTemplates.
 */
package cn.norvevik.liveapp.main.action;

import android.content.Context;

import cn.norvevik.liveapp.repository.TemplateCategoryRepository;

public class ViewTemplateAction implements Action {
    @Override
    public boolean hasCallback() {
        return false;
    }

    @Override
    public void execute(Context context, Object object) {

    }

    /**
     * Builds a new repository on each call; UriRoute never calls this and uses the class only as a
     * type.
     */
    public void loadTemplate(int categoryId) {
        new TemplateCategoryRepository().clearCategoryTemplates(categoryId);
    }
}
