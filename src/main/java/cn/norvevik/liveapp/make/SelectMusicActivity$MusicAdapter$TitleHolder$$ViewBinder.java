/*
 * Binds a TitleHolder's one title field to the view with id title in bind and clears it again in
 * unbind.
 */
package cn.norvevik.liveapp.make;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class SelectMusicActivity$MusicAdapter$TitleHolder$$ViewBinder<T extends SelectMusicActivity.MusicAdapter.TitleHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Binding fails if the row layout has no view with this id.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
    }
}
