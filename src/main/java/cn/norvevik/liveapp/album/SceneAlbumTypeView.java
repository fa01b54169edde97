/*
 * View contract for the scene category screen: progress and empty-state toggles, plus the category
 * list that SceneAlbumTypePresenter pushes.
 */
package cn.norvevik.liveapp.album;

import cn.norvevik.model.content.SceneImageCategory;

import com.mvp.MvpView;

import java.util.List;

public interface SceneAlbumTypeView extends MvpView {

    void showProgress();

    void hideProgress();

    void showEmptyView();

    void hideEmptyView();

    void showSceneTypes(List<SceneImageCategory> list);
}
