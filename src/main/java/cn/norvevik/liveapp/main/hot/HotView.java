/*
 * Callbacks HotPresenter uses to show loading, hide it and display loaded hot templates.
 */
package cn.norvevik.liveapp.main.hot;

import cn.norvevik.model.content.HotTemplate;

import com.mvp.MvpView;

import java.util.List;

public interface HotView extends MvpView {

    void showLoading();

    void showHotList(List<HotTemplate> hotTemplates);

    void hideLoading();
}
