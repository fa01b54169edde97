/*
 * View contract for an album image list. A presenter pushes whole or appended lists of SceneImage,
 * sets the title, folder name and empty text, and toggles the progress and empty states.
 */
package cn.norvevik.liveapp.album;

import cn.norvevik.model.content.SceneImage;

import com.mvp.MvpView;

import java.util.List;

public interface AlbumListView extends MvpView {

    void showImages(List<SceneImage> list);

    void setTitle(CharSequence charSequence);

    void setFolderName(String str);

    void setEmptyText(CharSequence text);

    void appendImages(List<SceneImage> list);

    void showProgress();

    void hideProgress();

    void showEmptyView();

    void hideEmptyView();
}
