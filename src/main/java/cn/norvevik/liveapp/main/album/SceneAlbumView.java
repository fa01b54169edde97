/*
 * Loading and empty-state switches that the album list view offers its presenter.
 */
package cn.norvevik.liveapp.main.album;

import com.mvp.MvpView;

public interface SceneAlbumView extends MvpView {
    void showLoading();
    void hideLoading();
    void hideEmpty();
    void showEmpty();
}
