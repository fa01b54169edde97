/*
 * Carries a Favorite list; the constructor argument is marked non-null and stored without copying.
 */
package cn.norvevik.liveapp.event;

import cn.norvevik.model.content.Favorite;

import java.util.List;

public class CategoryListEvent {
    public List<Favorite> categories;

    public CategoryListEvent(@android.support.annotation.NonNull List<Favorite> categories) {
        this.categories = categories;
    }
}
