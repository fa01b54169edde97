/*
 * Loads a user's scenes for a category and delivers them as EventBus events instead of calling the
 * view. Each load runs a RequestTask tracked in a SparseArray, unless the user is logged out and
 * the id is not the guest id 0. The task posts cached scenes for the guest or when offline.
 * Otherwise it sends a request whose ScenesCallback merges the reply or falls back to the cache.
 * onDestroy cancels and drops the tracked tasks.
 */
package cn.norvevik.liveapp.main.my;

import android.util.SparseArray;

import cn.norvevik.library.utils.NetWorkUtils;
import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.async.AsyncTaskCompat;
import cn.norvevik.liveapp.async.BaseTask;
import cn.norvevik.liveapp.cache.SceneCache;
import cn.norvevik.liveapp.repository.MyScenesRepository;
import cn.norvevik.liveapp.event.ItemsLoadEvent;
import cn.norvevik.liveapp.event.ItemsPageEvent;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.MyScenesRequest;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.utils.exception.LiveAppException;
import cn.norvevik.model.content.MyScene;

import com.mvp.MvpLifecycleEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ScenesPresenter extends MvpLifecycleEvent<MyScenesView> implements
        AsyncTaskCompat.TaskListener {

    private final String tag = "liveapp:";
    /**
     * Shared with ScenesCallback, which merges replies into it and checks completeness against it.
     */
    SceneCache repository;
    /**
     * Tracked tasks are keyed by user id for first-page loads and by user id plus 10 for loads
     * since a cache time, so user 5 uses keys 5 and 15.
     */
    private SparseArray<RequestTask> tasks = new SparseArray<>();

    public ScenesPresenter(){
        this.repository = new MyScenesRepository();
    }

    @Override
    public void onTaskStart(AsyncTaskCompat.TaskFuture task) {

    }

    @Override
    public void onTaskFinish(AsyncTaskCompat.TaskFuture task) {

    }

    public void loadScenes(int categoryId , int userId) {
        // A registered task that is not cancelled is removed from the map, without being
        // cancelled, and replaced. A registered task that is cancelled blocks any new start.
        RequestTask currentTask = tasks.get(userId);
        if (currentTask == null) {
            startTask(categoryId, userId, 0);
        } else if (!currentTask.isCancelled()) {
            tasks.remove(userId);
            startTask(categoryId, userId, 0);
        }
    }

    public void loadScenesSince(int categoryId , int userId, long cacheTime){
        // Same rule as loadScenes, but looked up under the plus-10 key used for loads since a
        // cache time.
        RequestTask currentTask = tasks.get(userId + 10);
        if (currentTask == null) {
            startTask(categoryId, userId, cacheTime);
        } else if (!currentTask.isCancelled()) {
            tasks.remove(userId + 10);
            startTask(categoryId, userId, cacheTime);
        }
    }

    private void startTask(int categoryId, int userId, long cacheTime){
        // When this returns true (logged out and not the guest id 0), no task starts and nothing
        // is posted.
        if(shouldLoadRemote(userId)){
            return;
        }
        RequestTask task = (RequestTask) new RequestTask(categoryId, userId, cacheTime).setTaskListener(this);
        task.execute();
        // The key mirrors the lookups: loads since a cache time go under userId + 10, first pages
        // under userId.
        if(cacheTime > 0 ){
            tasks.put(userId + 10, task);
        } else {
            tasks.put(userId, task);
        }
    }

    /**
     * 未登录并且当前浏览的不是游客账号
     */
    private boolean shouldLoadRemote(int userId){
        return UserInfoPrefs.getInstance().isLoggedOut() && userId != 0;
    }

    /**
     * 比较事件的 userId 以及 page
     */
    public boolean matchesFilter(ItemsPageEvent event, int page) {
        // When logged out, only page 0 matches, and only when page 0 is asked for: 0 against 0
        // matches, but 2 against 2 does not. When logged in, any equal pages match.
        if (UserInfoPrefs.getInstance().isLoggedOut()) {
            return event.page == 0 && event.page == page;
        } else {
            return event.page == page;
        }
    }

    /**
     * The cached list is posted first with forceRefresh set, then a load is started that may post
     * again.
     */
    public void reloadScenes(int categoryId, int userId) {
        postSceneList(categoryId, userId, true);
        loadScenes(categoryId, userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Walking backwards keeps removeAt from shifting entries not yet visited. Null entries are
        // skipped and stay in the map.
        for (int i = tasks.size() - 1; i >= 0; i--) {
            RequestTask task = tasks.valueAt(i);
            if (task != null) {
                task.cancel(true);
                tasks.removeAt(i);
            }
        }
    }

    /**
     * Cancels and drops every running task, as onDestroy does, so a logged-out view gets no late
     * results.
     */
    public void reset() {
        for (int i = tasks.size() - 1; i >= 0; i--) {
            RequestTask task = tasks.valueAt(i);
            if (task != null) {
                task.cancel(true);
                tasks.removeAt(i);
            }
        }
    }

    private void fetchScenes(int categoryId, int userId, long cacheTime){
        requestScenes(categoryId, userId, cacheTime);

    }

    private void fetchScenesFirstPage(int categoryId, int userId){
        requestScenes(categoryId, userId, 0);
    }

    private void requestScenes(int categoryId, int userId, long cacheTime){
        // A positive cacheTime marks a load-more request, which ScenesCallback answers with an
        // ItemsLoadEvent instead of an ItemsPageEvent.
        boolean isFetchMore = cacheTime > 0;
        // Retrofit queues this call and returns at once, and ScenesCallback receives the reply
        // later, so the task finishes before the response arrives.
        ApiFactory.createTemplateService().listMyApps(new MyScenesRequest(
                categoryId, userId, cacheTime
        ).toMap(), new ScenesCallback(this, categoryId, userId, isFetchMore, cacheTime));
    }

    /**
     * Posts cached scenes since cacheTime as an ItemsLoadEvent, with completeness judged from the
     * list size. Used for guest, offline and failed load-more requests.
     */
    final void loadLocalScenes(int categoryId, int userId, long cacheTime) {
        List<MyScene> scenes = repository.getScenesSince(categoryId, userId, cacheTime);
        boolean isComplete = repository.isComplete(scenes.size());
        EventBus.getDefault().post(new ItemsLoadEvent(userId, isComplete, scenes));
    }

    /**
     * Posts the cached list for this category and user as an ItemsPageEvent; in the shown code,
     * forceRefresh is true only when called from reloadScenes.
     */
    void postSceneList(int categoryId, int userId, boolean forceRefresh) {
        List<MyScene> scenes = repository.getScenes(categoryId, userId);
        EventBus.getDefault().post(new ItemsPageEvent(userId, scenes, forceRefresh));
    }

    private class RequestTask extends BaseTask<Void, Void, Void> {

        private int categoryId;
        private int userId;
        private long cacheTime;

        public RequestTask(int categoryId, int userId, long cacheTime){
            this.categoryId = categoryId;
            this.userId = userId;
            this.cacheTime = cacheTime;
        }

        @Override
        protected Void runInBackground(Void... params) throws LiveAppException {
            // The guest id 0 or no network skips the server and posts cached data from this
            // background thread; otherwise the request is only queued.
            if (userId == 0
                    || !NetWorkUtils.isNetworkAvailable(LiveAppApplication.getInstance().getApplicationContext())) {
                if (cacheTime > 0) {
                    loadLocalScenes(categoryId, userId, cacheTime);
                } else {
                    postSceneList(categoryId, userId, false);
                }
            } else if (cacheTime > 0) {
                fetchScenes(categoryId, userId, cacheTime);
            } else {
                fetchScenesFirstPage(categoryId, userId);
            }
            return null;
        }

        @Override
        protected void onResult(Void s) {
            super.onResult(s);
        }
    }
}
