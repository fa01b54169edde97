/*
 * Fills a SceneAlbumViewHolder's container, cover image, title and description fields from one
 * list item view. unbind clears them again.
 */
package cn.norvevik.liveapp.main.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class SceneAlbumFragment$SceneAlbumViewHolder$$ViewBinder<T extends SceneAlbumFragment.SceneAlbumViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a missing ID stops binding with an error that names the field.
    // castView turns the cover and text views into their ImageView and TextView field types.
    view = finder.findRequiredView(source, R.id.item_container, "field 'itemContainer'");
    target.itemContainer = view;
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'coverView'");
    target.coverView = finder.castView(view, R.id.iv_cover, "field 'coverView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.tv_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'descTextView'");
    target.descTextView = finder.castView(view, R.id.tv_desc, "field 'descTextView'");
  }

  /**
   * All four fields are nulled, so the item's views can be released.
   */
  @Override public void unbind(T target) {
    target.itemContainer = null;
    target.coverView = null;
    target.titleTextView = null;
    target.descTextView = null;
  }
}
