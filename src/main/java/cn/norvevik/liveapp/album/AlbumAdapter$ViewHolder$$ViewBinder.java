/*
 * ButterKnife binder for AlbumAdapter.ViewHolder. bind finds the image view inside the cell and
 * stores it in the holder, and unbind clears that reference.
 */
package cn.norvevik.liveapp.album;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

/**
 * Binds the album grid cell's image. A layout without R.id.image fails at bind time.
 */
public class AlbumAdapter$ViewHolder$$ViewBinder<T extends AlbumAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView casts the found view to the field's type, ImageView.
        target.imageView = finder.castView(finder.findRequiredView(source, R.id.image, "field 'imageView'"), R.id.image, "field 'imageView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the field drops the holder's reference to the view.
        target.imageView = null;
    }

}
