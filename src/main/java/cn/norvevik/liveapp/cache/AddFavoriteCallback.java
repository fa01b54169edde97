/*
 * Second step of an add-favorite flow. It receives the result of the local already-favorited check
 * and either reports success at once or asks the manager to send the real add request. The
 * original caller's callback is passed through unchanged, and failures go straight to it.
 */
package cn.norvevik.liveapp.cache;

import cn.norvevik.liveapp.network.response.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 收藏前的检查结果回调，未收藏时发起收藏请求
 */
class AddFavoriteCallback implements Callback {
    final FavoriteManager manager;
    final Callback delegate;
    final int targetId;
    final int kind;

    AddFavoriteCallback(FavoriteManager manager, Callback delegate, int targetId, int kind) {
        this.manager = manager;
        this.delegate = delegate;
        this.targetId = targetId;
        this.kind = kind;
    }

    @Override
    public void success(Object o, Response response) {
        handleAddResponse((BaseResponse) o, response);
    }

    public void handleAddResponse(BaseResponse response, Response httpResponse) {
        // 已收藏时直接按成功返回
        if (response.responseCode.intValue() == 5015) {
            // 5015 is the code checkFavoriteLocally sets when the target is already in the cached
            // list. Rewriting it to 2000 lets the caller treat an existing favorite as a
            // successful add, with no second request.
            response.responseCode = 2000;
            delegate.success(response, null);
        } else {
            // Any other code, such as the 2000 sent when no match was found, leads to the server
            // add request.
            manager.sendAddFavorite(targetId, kind, delegate);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        delegate.failure(error);
    }
}
