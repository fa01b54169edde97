/*
 * Fills an ItemHolder's row fields from its item view through ButterKnife: the name text, the
 * selection image, the divider and the progress bar, casting each field typed more narrowly than
 * View. Every lookup is required, so the row layout must contain all four ids. unbind nulls the
 * same four fields.
 */
package cn.norvevik.liveapp.make.music;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class SelectMusicActivity$MusicAdapter$ItemHolder$$ViewBinder<T extends cn.norvevik.liveapp.make.music.SelectMusicActivity.MusicAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    // The field select is found under the id selected, and the error text uses the field's name.
    view = finder.findRequiredView(source, R.id.selected, "field 'select'");
    target.select = finder.castView(view, R.id.selected, "field 'select'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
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
