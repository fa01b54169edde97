/*
 * Retrofit callback for a scenes request that turns the server's answer into an EventBus event. A
 * successful response is merged into the presenter's cache and posted as an ItemsLoadEvent for a
 * load-more request, or as an ItemsPageEvent for a first page, which also stores the total scene
 * count. A failed or unsuccessful response falls back to cached scenes through the presenter, so
 * subscribers get an event either way.
 */
package cn.norvevik.liveapp.main.my;

import cn.norvevik.liveapp.event.ItemsLoadEvent;
import cn.norvevik.liveapp.event.ItemsPageEvent;
import cn.norvevik.liveapp.network.response.MyScenesResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.model.content.MyScene;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ScenesCallback implements Callback {

    final int userId;
    final int categoryId;
    final boolean loadMore;
    final long cacheTime;
    final ScenesPresenter presenter;

    ScenesCallback(ScenesPresenter presenter, int categoryId, int userId, boolean isLoadMore, long cacheTime){
        this.presenter = presenter;
        this.categoryId = categoryId;
        this.userId = userId;
        this.loadMore = isLoadMore;
        this.cacheTime = cacheTime;
    }

    @Override
    public void success(Object o, Response response) {
        // Assumes the service delivers a MyScenesResponse for this call; anything else throws
        // here.
        MyScenesResponse listData = (MyScenesResponse)o;
        handleResponse(listData, response);
    }

    public void handleResponse(MyScenesResponse listData, Response response){
        List<MyScene> scenes;
        if (listData != null && listData.responseSuccess()) {
            // Subscribers receive the list returned from the merge, not the raw response.
            scenes = presenter.repository.mergeScenes(categoryId, userId, listData, loadMore);
            if (loadMore) {
                boolean isComplete = presenter.repository.isComplete(scenes.size());
                EventBus.getDefault().post(new ItemsLoadEvent(userId, isComplete, scenes));
            } else {
                // Only first-page replies update the stored scene count for this user.
                int sceneCount = listData.myScenesCount;
                UserInfoPrefs.getInstance().setSceneCount(userId, sceneCount);
                EventBus.getDefault().post(new ItemsPageEvent(userId, scenes));
            }
        } else {
            // Same fallback as failure: a load-more reads cached scenes since cacheTime, and a
            // first page reposts the cached list without forcing a refresh.
            if (loadMore) {
                presenter.loadLocalScenes(categoryId, userId, cacheTime);
            } else {
                presenter.postSceneList(categoryId, userId, false);
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (loadMore) {
            presenter.loadLocalScenes(categoryId, userId, cacheTime);
        } else {
            presenter.postSceneList(categoryId, userId, false);
        }
    }
}
