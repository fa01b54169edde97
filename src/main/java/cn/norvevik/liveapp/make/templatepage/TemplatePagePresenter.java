/*
 * Presenter for the template page screen; it pairs cached repository data with network refreshes.
 * loadData shows cached categories and then requests newer ones, and loadScene and startPageLoad
 * do the same for a scene and for one category's pages. Replies arrive in the three callback
 * classes, which write into the shared repository field and call back into loadLocalScene or
 * collectCategoryPages. Scene and page results reach subscribers as TemplatePageEvent posts on the
 * default EventBus, while the category list goes straight to the view.
 */
package cn.norvevik.liveapp.make.templatepage;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.library.utils.NetWorkUtils;
import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.cache.TemplatePageCache;
import cn.norvevik.liveapp.repository.TemplateRepository;
import cn.norvevik.liveapp.event.TemplatePageEvent;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.CategoryTemplatePagesRequest;
import cn.norvevik.liveapp.network.request.SceneCategoryRequest;
import cn.norvevik.liveapp.network.request.SingleSceneRequest;
import cn.norvevik.model.content.CategoryTemplatePage;
import cn.norvevik.model.content.TemplateCategory2;

import com.mvp.MvpLifecycleEvent;

import de.greenrobot.event.EventBus;

import cn.norvevik.liveapp.Logger;

import java.util.List;

public class TemplatePagePresenter extends MvpLifecycleEvent<TemplatePageView> {

    /**
     * Starts true so the first loadData fetches; only TemplatePageCategoriesCallback clears it,
     * and only on a successful reply.
     */
    boolean needsRefresh = true;
    /**
     * Keyed by category id. startPageLoad starts a new task only when there is no entry or the
     * entry was cancelled or has finished.
     */
    private SparseArray<LoadPagesTask> runningTasks = new SparseArray<LoadPagesTask>();
    /**
     * Package-visible because the callbacks read and write it directly.
     */
    TemplatePageCache repository;

    public TemplatePagePresenter() {
        repository = new TemplateRepository();
    }

    public void loadData() {
        // Once a refresh has succeeded, later calls do nothing.
        if (needsRefresh) {
            List<TemplateCategory2> list = repository.getPages();
            if (EmptyChecks.isListNotEmpty(list) && isViewAttached()) {
                getView().updateTemplatePages(list);
            }
            fetchCategories();
        }
    }

    private void fetchCategories() {
        // When offline, no request is made and needsRefresh stays true.
        if (NetWorkUtils.isNetworkAvailable(LiveAppApplication.getInstance())) {
            long timestamp = repository.getTimestamp();
            ApiFactory.createTemplatePageService().listPageCategories(new SceneCategoryRequest(timestamp).toMap(),
                    new TemplatePageCategoriesCallback(this));
        }
    }

    public void loadScene(int sceneId) {
        Context context = LiveAppApplication.getInstance().getApplicationContext();
        // Either path ends in a TemplatePageEvent for the scene, sent from TemplateInfoCallback
        // after a fetch or at once from local data.
        if (NetWorkUtils.isNetworkAvailable(context)) {
            fetchScene(sceneId);
        } else {
            loadLocalScene(sceneId);
        }
    }

    private void fetchScene(int sceneId) {
        ApiFactory.createTemplateService().getCase(new SingleSceneRequest(sceneId).toMap(),
                new TemplateInfoCallback(this, sceneId));
    }

    //获取的本地的模板基本信息
    public void loadLocalScene(int sceneId) {
        // Posts the scene's cached page categories together with the scene id; this is the offline
        // path and also the step after a scene reply.
        List<CategoryTemplatePage> list = repository.getPageCategories(sceneId);
        EventBus.getDefault().post(new TemplatePageEvent(sceneId, list));
    }


    //获取某个分类下的模板
    public void startPageLoad(int sceneId, TemplateCategory2 category, boolean needLoadFromNet) {
        // With needLoadFromNet false, nothing happens at all, not even a local collection.
        if (needLoadFromNet) {
            LoadPagesTask task = runningTasks.get(category.id);
            if (task == null) {
                startNewTask(sceneId, category, true);
            } else if (task.isCancelled() || task.getStatus() == AsyncTask.Status.FINISHED) {
                runningTasks.remove(category.id);
                startNewTask(sceneId, category, true);
            } else {
                Logger.debug(", task is running !!!!!!");
            }

        }
    }

    private LoadPagesTask startNewTask(int sceneId, TemplateCategory2 category, boolean
            needLoadFromNet) {
        Logger.debug("startNewTask run");
        LoadPagesTask task = new LoadPagesTask(sceneId, category.id, needLoadFromNet);
        // THREAD_POOL_EXECUTOR lets loads for different categories run in parallel instead of one
        // after another.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        runningTasks.put(category.id, task);
        return task;
    }


    /**
     * Posts the cached pages first and, when load is set, then issues the network request, so
     * subscribers may get two events for one category.
     */
    public class LoadPagesTask extends AsyncTask<String, Void, String> {

        private int sceneId;
        private int categoryId;
        private boolean load;

        public LoadPagesTask(int sceneId, int categoryId, boolean load) {
            this.sceneId = sceneId;
            this.load = load;
            this.categoryId = categoryId;
        }

        @Override
        protected String doInBackground(String... strings) {
            return loadPagesInBackground(strings);
        }

        protected String loadPagesInBackground(String... strings) {
            collectCategoryPages(sceneId, categoryId);
            if (load) {
                // The request is enqueued with a callback, so the task reaches FINISHED before the
                // reply arrives.
                fetchCategoryPages(sceneId, categoryId);
            }
            return null;
        }
    }

    private void fetchCategoryPages(int sceneId, int categoryId) {
        // The category's own stored timestamp goes into the request and is passed to the callback
        // for its failure log.
        long timestamp = repository.getPageCategoryTimestamp(categoryId);
        ApiFactory.createTemplatePageService().listPages(
                new CategoryTemplatePagesRequest(timestamp, categoryId).toMap(),
                new CategoryTemplatePagesCallback(this, categoryId, sceneId, timestamp));
    }

    //收集这个category下的所有数据
    final void collectCategoryPages(int sceneId, int categoryId) {
        // Runs on the task's background thread and again from CategoryTemplatePagesCallback; items
        // are appended to the list that getCategoryPages returns.
        List list = repository.getCategoryPages(categoryId);
        Logger.info("category(id:" + categoryId + ")'s template pages :" + list.size());
        //如果模板的数目为单数，则凑成偶数
        if (list.size() % 2 == 1) {
            list.add(repository.getPageCategory(categoryId));
        }

        //获取这个category下的子category
        List<TemplateCategory2> children = repository.getPagesOfCategory(categoryId);
        Logger.info("template page category (" + categoryId + ") has children : " + children.size());
        for (TemplateCategory2 categoryChild : children) {
            list.addAll(repository.getCategoryPages(categoryChild.id));
            // Parity is checked on the running total, not on each child's own count. For example,
            // 3 parent pages plus the padding entry give 4; a child with 3 pages gives 7 and gets
            // its own category added for 8; a child with 2 pages then gives 10, with no padding.
            if (list.size() % 2 == 1) {
                list.add(repository.getPageCategory(categoryChild.id));
            }
        }
        // The event carries the scene id, the parent category id and the combined list of parent
        // and child entries.
        EventBus.getDefault().post(new TemplatePageEvent(sceneId, categoryId, list));
    }
}
