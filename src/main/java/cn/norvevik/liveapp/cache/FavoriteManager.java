/*
 * Keeps the user's favorites in memory and in the Favorite table, and sends add and remove
 * requests to the graph service. The favorites field is shared with the package's callback
 * classes: storeFavorites fills it from FetchFavoritesCallback and FetchThenAddCallback,
 * RemoveFavoriteCallback deletes from it, and findFavorite searches it. Adding is a chain:
 * ensureFavoritesLoaded, then FetchThenAddCallback when nothing is cached, checkFavoriteLocally,
 * AddFavoriteCallback, sendAddFavorite, and finally AddFavoriteRemoteCallback, which refetches the
 * list. Refreshed list contents are announced by posting a CategoryListEvent on the default
 * EventBus.
 */
package cn.norvevik.liveapp.cache;

import cn.norvevik.liveapp.event.CategoryListEvent;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.DoFavoriteRequest;
import cn.norvevik.liveapp.network.request.GetFavoriteRequest;
import cn.norvevik.liveapp.network.response.BaseResponse;
import cn.norvevik.liveapp.network.response.GetFavoriteResponse;
import cn.norvevik.model.content.Favorite;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 用户收藏的本地缓存
 */
public class FavoriteManager {
    private FavoriteManager() {
    }

    private static final FavoriteManager instance = new FavoriteManager();

    public static final FavoriteManager getInstance() {
        return instance;
    }

    /**
     * A null value means nothing is loaded yet. Any non-null list, even an empty one, is treated
     * as the loaded cache by postFavorites and ensureFavoritesLoaded.
     */
    List<Favorite> favorites;

    /**
     * 推送本地缓存的收藏记录，如果没有则从数据库加载并从服务器请求
     */
    public void postFavorites() {
        // With a cached list the event is posted at once and no request is made.
        if (favorites != null) {
            CategoryListEvent event = new CategoryListEvent(favorites);
            de.greenrobot.event.EventBus.getDefault().post(event);
        } else {
            // The database copy is posted only when it has rows, and the server is always asked
            // afterwards. A first call can therefore post twice: once from the database and once
            // when storeFavorites handles the reply.
            favorites = loadFavoritesFromDb();
            if (favorites.size() > 0) {
                CategoryListEvent event = new CategoryListEvent(favorites);
                de.greenrobot.event.EventBus.getDefault().post(event);
            }
            fetchFavoritesFromServer();
        }
    }

    /**
     * 清除收藏信息
     */
    public void clearFavorites() {
        // Resetting to null makes the next postFavorites or ensureFavoritesLoaded reload instead
        // of using the old list.
        favorites = null;
        new Delete().from(Favorite.class).execute();
    }

    private List<Favorite> loadFavoritesFromDb() {
        return new Select().from(Favorite.class).orderBy("favorite_id ASC").execute();
    }

    /**
     * 从服务器获取收藏信息
     */
    final void fetchFavoritesFromServer() {
        // The reply goes through FetchFavoritesCallback to storeFavorites. A failure is only
        // logged.
        ApiFactory.createGraphService().listFavorites(new GetFavoriteRequest().toMap(), new FetchFavoritesCallback(this));
    }

    public void removeFavorite(int templateId) {
        // Kind code 1 pairs with the template-id methods and 2 with the kind-id methods, here and
        // in the add methods below.
        removeFavoriteRemote(templateId, 1);
    }

    public void removeFavoriteKind(int kindId) {
        removeFavoriteRemote(kindId, 2);
    }

    /**
     * 删除商品和分区的收藏记录
     *
     * @param targetId 商品或分区ID
     * @param kind     收藏类型
     */
    public void removeFavoriteRemote(final int targetId, final int kind) {
        // No caller is notified. RemoveFavoriteCallback updates the cache only on success and
        // ignores failures.
        ApiFactory.createGraphService().collectFeed(
                DoFavoriteRequest.buildRemoveFavoriteRequest(targetId, kind).toMap(),
                new RemoveFavoriteCallback(this, targetId, kind)
        );
    }

    public void removeFavoriteWithCallback(final int templateId, final Callback<BaseResponse> cb) {
        sendRemoveFavorite(templateId, 1, cb);
    }

    public void removeFavoriteKindWithCallback(final int kindId, final Callback<BaseResponse> cb) {
        sendRemoveFavorite(kindId, 2, cb);
    }

    private void sendRemoveFavorite(final int targetId, final int kind, final Callback<BaseResponse> cb) {
        // The cache-updating callback runs before the caller's callback, so the caller already
        // sees the list without the removed entry.
        final RemoveFavoriteCallback local = new RemoveFavoriteCallback(this, targetId, kind);
        ApiFactory.createGraphService().collectFeed(
                DoFavoriteRequest.buildRemoveFavoriteRequest(targetId, kind).toMap(),
                new Callback<BaseResponse>() {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        local.success(baseResponse, response);
                        cb.success(baseResponse, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        local.failure(error);
                        cb.failure(error);
                    }
                }
        );
    }

    /**
     * 收藏商品或分区包括数据校验
     *
     * @param targetId 商品或分区ID
     * @param kind     收藏类型
     * @param cb       收藏结果回调
     */
    public void addFavoriteWithCallback(final int targetId, final int kind, final Callback<BaseResponse> cb) {
        //获取本地缓存好的收藏信息检查是否已收藏
        ensureFavoritesLoaded(targetId, kind, new AddFavoriteCallback(this, cb, targetId, kind));
    }

    /**
     * 发起服务器收藏请求
     *
     * @param targetId 商品或分区ID
     * @param kind     收藏类型
     * @param cb       收藏结果回调
     */
    final void sendAddFavorite(int targetId, int kind, Callback<BaseResponse> cb) {
        // The add is sent without checking the cache. The already-favorited check happens earlier,
        // in addFavoriteWithCallback through AddFavoriteCallback.
        ApiFactory.createGraphService().collectFeed(
                DoFavoriteRequest.buildAddFavoriteRequest(targetId, kind).toMap(),
                new AddFavoriteRemoteCallback(this, cb)
        );
    }

    public void addFavorite(final int templateId, final Callback<BaseResponse> cb) {
        addFavoriteWithCallback(templateId, 1, cb);
    }

    public void addFavoriteKind(final int kindId, final Callback<BaseResponse> cb) {
        addFavoriteWithCallback(kindId, 2, cb);
    }

    /**
     * 检查是否已收藏，必要时先加载用户收藏
     *
     * @param targetId 商品或分区ID
     * @param kind     收藏类型
     * @param cb       收藏结果回调
     */
    public void ensureFavoritesLoaded(final int targetId, final int kind, final Callback<BaseResponse> cb) {
        // With a cached list the check runs synchronously. Otherwise the list is fetched first and
        // FetchThenAddCallback runs the same check after storing it.
        if (favorites != null) {
            checkFavoriteLocally(targetId, kind, cb);
        } else {
            ApiFactory.createGraphService()
                    .listFavorites(new GetFavoriteRequest().toMap(), new FetchThenAddCallback(this, targetId, kind, cb));
        }
    }

    /**
     * 保存本地缓存的收藏信息
     *
     * @param response 收藏响应
     */
    void storeFavorites(GetFavoriteResponse response) {
        // The in-memory list becomes the response's list object. response.favorites must be
        // non-null, because saveFavoritesToDb iterates it.
        favorites = response.favorites;
        //清除之前保存的收藏标记
        new Delete().from(Favorite.class).execute();
        // Every row is deleted and rewritten, so the table mirrors the latest server list.
        saveFavoritesToDb(response.favorites);

        CategoryListEvent event = new CategoryListEvent(favorites);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    private void saveFavoritesToDb(List<Favorite> favorites) {
        for (Favorite favorite : favorites) {
            favorite.getDataJson();
            favorite.save();
        }
    }

    /**
     * 检查是否已收藏
     *
     * @param templateId 商品或分区ID
     * @param kind       收藏类型
     * @param cb         收藏结果回调
     */
    final void checkFavoriteLocally(final int templateId, final int kind, final Callback<BaseResponse> cb) {
        // The response is built locally rather than received from the server. It carries 5015 when
        // a match exists and 2000 otherwise, and the HTTP Response passed on is null.
        Favorite favorite = findFavorite(templateId, kind);
        BaseResponse response = new BaseResponse();
        if (favorite != null) {
            response.responseCode = 5015;
        } else {
            response.responseCode = 2000;
        }
        cb.success(response, null);
    }

    Favorite findFavorite(int templateId, int kind) {
        if (favorites != null) {
            for (Favorite favorite : favorites) {
                // Both id and type must match. For example, template 7 (kind 1) and kind 7 (kind
                // 2) are distinct favorites.
                if (favorite.feedId == templateId && favorite.feedType == kind) {
                    return favorite;
                }
            }
        }
        // Returns null both when no list is cached and when no entry matches.
        return null;
    }
}
