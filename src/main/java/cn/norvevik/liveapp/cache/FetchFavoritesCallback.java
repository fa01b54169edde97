/*
 * Handles the favorites-list reply requested by fetchFavoritesFromServer. On success the manager
 * replaces its cached list and database rows and posts a CategoryListEvent. On failure the error
 * is only logged, so the cached list stays as it was.
 */
package cn.norvevik.liveapp.cache;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.liveapp.network.response.GetFavoriteResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 存储服务器返回的收藏结果后通知列表更新
 */
class FetchFavoritesCallback implements Callback {
    final FavoriteManager manager;

    FetchFavoritesCallback(FavoriteManager manager) {
        this.manager = manager;
    }

    @Override
    public void success(Object o, Response response) {
        handleFavoritesResponse((GetFavoriteResponse) o, response);
    }

    public void handleFavoritesResponse(GetFavoriteResponse result, Response response) {
        manager.storeFavorites(result);
    }

    @Override
    public void failure(RetrofitError error) {
        // There is no caller callback here, so a failed refresh is visible only in the log.
        Logger.e(error.toString());
    }
}
