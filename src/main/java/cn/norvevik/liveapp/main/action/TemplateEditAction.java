/*
 * Calls TemplateCategoryRepository.deleteCategory with the payload as an integer id.
 */
package cn.norvevik.liveapp.main.action;

import android.content.Context;

import cn.norvevik.liveapp.repository.TemplateCategoryRepository;

public class TemplateEditAction implements Action {
    @Override
    public boolean hasCallback() {
        return false;
    }

    @Override
    public void execute(Context context, Object object) {
        // The payload must be an Integer, as UriRoute.execute passes the boxed id; other types
        // throw ClassCastException.
        new TemplateCategoryRepository().deleteCategory((Integer) object);
    }
}
