/*
 * Connects SelectMusicActivity's fields and clicks to its layout through ButterKnife. bind looks
 * up every view as required, so bind must run after the content view is set, or it fails on the
 * first missing id. Fields typed more narrowly than View are cast, and debounced listeners send
 * clicks on search and close to the activity's search() and close(). unbind clears the five view
 * fields but leaves the click listeners attached to the views.
 */
package cn.norvevik.liveapp.make.music;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;

public class SelectMusicActivity$$ViewBinder<T extends cn.norvevik.liveapp.make.music.SelectMusicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentView, "field 'contentView'");
    target.contentView = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.searchBox, "field 'searchBox'");
    target.searchBox = view;
    // One lookup serves both the field and the click handler, which is why the description string
    // names both uses for the error message.
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    // ButterKnife's DebouncingOnClickListener drops clicks until it re-enables itself on the next
    // main-thread cycle, so a double tap runs search() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.search();
      }
    });
    // close only gets a click handler and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.close, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.close();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.contentView = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.searchBox = null;
    target.search = null;
  }
}
