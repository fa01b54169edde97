/*
 * Connects the category screen's views to the activity's fields. bind looks up each required view
 * by id in the source, casts it and stores it, and attaches a click listener to the close button.
 * unbind sets the same five fields back to null.
 */
package cn.norvevik.liveapp.album;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class SceneAlbumTypeActivity$$ViewBinder<T extends SceneAlbumTypeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if the close button id is missing; the text
        // names both the field and the click method bound to it.
        view = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onCloseClick'");
        target.closeBtn = finder.castView(view, R.id.close_btn, "field 'closeBtn'");
        // The same looked-up view serves as both the field value and the target of the close
        // listener, so the view is found only once.
        view.setOnClickListener(new SceneAlbumCloseClickListener(this,target));
        target.barTitle = finder.castView(finder.findRequiredView(source, R.id.bar_title, "field 'barTitle'"), R.id.bar_title, "field 'barTitle'");
        target.albumTypeList = finder.castView(finder.findRequiredView(source, R.id.album_type_list, "field 'albumTypeList'"), R.id.album_type_list, "field 'albumTypeList'");
        target.progressbar = finder.castView(finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'"), R.id.progressbar, "field 'progressbar'");
        target.emptyView = finder.castView(finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'"), R.id.emptyView, "field 'emptyView'");
    }

    @Override
    public void unbind(T target) {
        target.closeBtn = null;
        target.barTitle = null;
        target.albumTypeList = null;
        target.progressbar = null;
        target.emptyView = null;
    }
}
