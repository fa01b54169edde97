/*
 * Fills an ItemHolder's fields from its row view: bind finds each required view by id and casts it
 * to the field's type, and unbind sets all four fields back to null.
 */
package cn.norvevik.liveapp.make;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class SelectMusicActivity$MusicAdapter$ItemHolder$$ViewBinder<T extends SelectMusicActivity.MusicAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        // The view with id selected is stored in the field named select.
        view = finder.findRequiredView(source, R.id.selected, "field 'select'");
        target.select = finder.castView(view, R.id.selected, "field 'select'");
        view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
        // divider is declared as a plain View, so it is assigned without a cast.
        target.divider = view;
        view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    }

    @Override
    public void unbind(T target) {
        target.name = null;
        target.select = null;
        target.divider = null;
        target.progressBar = null;
    }
}
