/*
 * Used by ensureFavoritesLoaded when no list is cached. It stores the freshly fetched favorites
 * and then runs the local already-favorited check. The check's result goes to the delegate, which
 * in the add flow is an AddFavoriteCallback.
 */
package cn.norvevik.liveapp.cache;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.liveapp.network.response.GetFavoriteResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 存储服务器返回的收藏结果后，检查本地是否已收藏
 */
class FetchThenAddCallback implements Callback {
    final FavoriteManager manager;
    final int targetId;
    final int kind;
    final Callback delegate;

    FetchThenAddCallback(FavoriteManager manager, int targetId, int kind, Callback delegate) {
        this.manager = manager;
        this.targetId = targetId;
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public void success(Object o, Response response) {
        handleFavoritesResponse((GetFavoriteResponse) o, response);
    }

    public void handleFavoritesResponse(GetFavoriteResponse result, Response response) {
        // Storing must come first, because checkFavoriteLocally searches manager.favorites, which
        // storeFavorites sets here.
        manager.storeFavorites(result);
        manager.checkFavoriteLocally(targetId, kind, delegate);
    }

    @Override
    public void failure(RetrofitError error) {
        // A failed fetch ends the add flow here: the delegate gets the error and no add request is
        // sent.
        delegate.failure(error);
        Logger.e(error.toString());
    }
}
