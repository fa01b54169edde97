/*
 * Final step of adding a favorite. It passes the server's reply or error to the caller's callback.
 * On success it also has the manager refetch the favorites list, so the cache picks up the new
 * entry.
 */
package cn.norvevik.liveapp.cache;

import cn.norvevik.liveapp.network.response.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 收藏请求完成后回调结果并重新获取收藏列表
 */
class AddFavoriteRemoteCallback implements Callback {
    final FavoriteManager manager;
    final Callback delegate;

    AddFavoriteRemoteCallback(FavoriteManager manager, Callback delegate) {
        this.manager = manager;
        this.delegate = delegate;
    }

    @Override
    public void success(Object o, Response response) {
        handleResponse((BaseResponse) o, response);
    }

    public void handleResponse(BaseResponse response, Response httpResponse) {
        delegate.success(response, httpResponse);
        // The caller is told first. The refetch completes later through FetchFavoritesCallback,
        // which replaces the cached list and database rows and posts a new CategoryListEvent.
        manager.fetchFavoritesFromServer();
    }

    @Override
    public void failure(RetrofitError error) {
        delegate.failure(error);
    }
}
