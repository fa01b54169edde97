/*
 * Binds the category cell holder's image and title fields by id from the cell view, failing if
 * either is missing, and clears both again in unbind.
 */
package cn.norvevik.liveapp.album;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class SceneAlbumTypeAdapter$ViewHolder$$ViewBinder<T extends SceneAlbumTypeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.imageView = finder.castView(finder.findRequiredView(source, R.id.type_image, "field 'imageView'"), R.id.type_image, "field 'imageView'");
        target.titleView = finder.castView(finder.findRequiredView(source, R.id.type_name, "field 'titleView'"), R.id.type_name, "field 'titleView'");
    }

    @Override
    public void unbind(T target) {
        target.imageView = null;
        target.titleView = null;
    }

}
