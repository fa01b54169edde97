/*
 * Connects the album screen's views to the activity's fields. bind looks up each required view by
 * id in the given source, casts it to the field's type and stores it, and also attaches a click
 * listener to the close button. unbind clears the same five fields so the activity no longer holds
 * those views.
 */
package cn.norvevik.liveapp.album;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class SceneAlbumActivity$$ViewBinder<T extends SceneAlbumActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if the id is missing from source, so the
        // text names both the field and the click method that depend on this view.
        view = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onCloseClick'");
        target.closeBtn = finder.castView(view, R.id.close_btn, "field 'closeBtn'");
        // The found view is kept in a local so a single lookup serves both the field and the close
        // listener.
        view.setOnClickListener(new SceneAlbumCloseListener(this,target));
        target.albumList = finder.castView(finder.findRequiredView(source, R.id.album_list, "field 'albumList'"), R.id.album_list, "field 'albumList'");
        target.progressbar = finder.castView(finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'"), R.id.progressbar, "field 'progressbar'");
        target.emptyView = finder.castView(finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'"), R.id.emptyView, "field 'emptyView'");
        target.sceneTypeName = finder.castView(finder.findRequiredView(source, R.id.scene_type_name, "field 'sceneTypeName'"), R.id.scene_type_name, "field 'sceneTypeName'");
    }

    @Override
    public void unbind(T target) {
        target.closeBtn = null;
        target.albumList = null;
        target.progressbar = null;
        target.emptyView = null;
        target.sceneTypeName = null;
    }
}
