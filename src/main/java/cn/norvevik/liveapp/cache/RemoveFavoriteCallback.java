/*
 * Keeps the cache in step after the server answers a removal. It finds the entry matching the
 * target id and kind, removes it from the manager's list and deletes its database row, then posts
 * the updated list. Failures are ignored, leaving the cache unchanged.
 */
package cn.norvevik.liveapp.cache;

import cn.norvevik.liveapp.event.CategoryListEvent;
import cn.norvevik.liveapp.network.response.BaseResponse;
import cn.norvevik.model.content.Favorite;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 从本地缓存的收藏列表中删除已删的标记
 */
class RemoveFavoriteCallback implements Callback {
    final FavoriteManager manager;
    final int targetId;
    final int kind;

    RemoveFavoriteCallback(FavoriteManager manager, int targetId, int kind) {
        this.manager = manager;
        this.targetId = targetId;
        this.kind = kind;
    }

    @Override
    public void success(Object o, Response response) {
        handleRemoveResponse((BaseResponse) o, response);
    }

    public void handleRemoveResponse(BaseResponse response, Response httpResponse) {
        // The entry is removed on any success callback; the reply's responseCode is not inspected.
        // findFavorite gives null when nothing is cached or nothing matches, and then no event is
        // posted.
        Favorite favorite = manager.findFavorite(targetId, kind);
        if (favorite != null) {
            // This changes the manager's shared list in place, so the CategoryListEvent below
            // carries the list without this entry.
            manager.favorites.remove(favorite);
            favorite.delete();
            CategoryListEvent event = new CategoryListEvent(manager.favorites);
            de.greenrobot.event.EventBus.getDefault().post(event);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        //不需要处理
    }
}
