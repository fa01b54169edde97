/*
 * Callbacks through which the presenter hands the template screen a message to show and the loaded
 * category list.
 */
package cn.norvevik.liveapp.main;

import cn.norvevik.model.content.TemplateCategory;

import com.mvp.MvpView;

import java.util.List;

public interface TemplateView extends MvpView {

    void showMessage(String message);

    void showCategories(List<TemplateCategory> categories);
}
