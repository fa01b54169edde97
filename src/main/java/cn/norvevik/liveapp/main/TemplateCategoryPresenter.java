/*
 * Loads template categories, and the templates of a selected category, for a TemplateView, with
 * dataStore as both cache and offline fallback. loadCategories goes to the network only until a
 * successful response clears firstLoad, and CategoriesCallback then pushes the stored categories
 * to the view. selectCategory, called directly or through the CategoryLoadTask started by
 * startCaseLoad, requests a category's templates when online. Template results, or the cached copy
 * when offline or on failure, reach subscribers as a ModelEvent on the EventBus rather than
 * through the view. Each request sends the store's timestamp for the data it asks for.
 */
package cn.norvevik.liveapp.main;

import cn.norvevik.library.utils.NetWorkUtils;
import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.async.AsyncTaskCompat;
import cn.norvevik.liveapp.async.BaseTask;
import cn.norvevik.liveapp.cache.TemplateCategoryCache;
import cn.norvevik.liveapp.repository.TemplateCategoryRepository;
import cn.norvevik.liveapp.event.ModelEvent;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.CategoryListRequest;
import cn.norvevik.liveapp.network.request.getCategoryTemplatesRequest;
import cn.norvevik.model.entity.ItemList;

import com.mvp.MvpLifecycleEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import cn.norvevik.liveapp.Logger;

public class TemplateCategoryPresenter extends MvpLifecycleEvent<TemplateView> implements AsyncTaskCompat.TaskListener {

    /**
     * Only CategoriesCallback clears this flag, after a successful response. From then on
     * loadCategories does nothing, not even refresh the view from the cache.
     */
    boolean firstLoad = true;
    /**
     * Package-private so that both callbacks can save results into it and read the cached
     * fallback.
     */
    TemplateCategoryCache dataStore = new TemplateCategoryRepository();

    /**
     * load templates's category
     */
    public void loadCategories() {
        if (firstLoad) {
            if (NetWorkUtils.isNetworkAvailable(LiveAppApplication.getInstance())) {
                long timestamp = dataStore.getTimestamp();
                CategoryListRequest request = new CategoryListRequest(timestamp);
                ApiFactory.createTemplateService().listCategories(
                        (HashMap) request.toMap(),
                        new CategoriesCallback(this));
            } else {
                Logger.error("Network is unavailable!!");
                // While firstLoad is still true and the device is offline, the view gets whatever
                // categories are already cached.
                showCategories();
            }
        }
    }

    final void showCategories() {
        // Network callbacks can arrive after the view has detached, so they are dropped then.
        if (isViewAttached()) {
            getView().showCategories(dataStore.getCategories());
        }
    }

    /**
     * when select category, fetch the category templates or fall back to the cache
     */
    public void selectCategory(int categoryId) {
        // This checks isNetworkConnected, and fetchCategoryTemplates then checks
        // isNetworkAvailable. If either check fails, the cached templates are posted instead.
        if (NetWorkUtils.isNetworkConnected(LiveAppApplication.getInstance().getApplicationContext())) {
            fetchCategoryTemplates(categoryId);
        } else {
            postCachedCategory(categoryId);
        }
    }

    /**
     * read cache case category
     */
    void postCachedCategory(int categoryId) {
        ItemList category = dataStore.getCategory(categoryId);
        // This is the single exit point for template results, used by the offline, success and
        // failure paths alike.
        EventBus.getDefault().post(new ModelEvent(category));
    }

    public void startCaseLoad(int caseId) {
        // setTaskListener returns a base type, so the cast is needed to call executeTask with the
        // category id.
        CategoryLoadTask task = new CategoryLoadTask();
        ((CategoryLoadTask) task.setTaskListener(this)).executeTask(caseId);
    }

    /**
     * fetch category templates from network
     */
    private void fetchCategoryTemplates(int categoryId) {
        // The stored timestamp for this category goes into the request.
        long timestamp = dataStore.getCategoryTimestamp(categoryId);
        if (NetWorkUtils.isNetworkAvailable(LiveAppApplication.getInstance())) {
            getCategoryTemplatesRequest request = new getCategoryTemplatesRequest(timestamp, categoryId);
            ApiFactory.createTemplateService().listCategoryCases(
                    (HashMap) request.toMap(),
                    new CategoryTemplatesCallback(this, categoryId));
        } else {
            Logger.error(",network is inavailable!!!!!!!!");
            postCachedCategory(categoryId);
        }
    }

    private class CategoryLoadTask extends BaseTask<Integer, Void, Void> {

        @Override
        protected void onProgressUpdate(Void[] values) {
            onProgressDone(values);
        }

        @Override
        protected Void doInBackground(Integer... objects) throws Exception {
            Integer caseId = objects[0];
            // A null or zero id is skipped, so no request is made and no cached event is posted
            // for it.
            if (caseId != null && caseId.intValue() != 0) {
                selectCategory(caseId.intValue());
            }
            return null;
        }

        protected void onProgressDone(Void... values) {
        }

        @Override
        protected void onPostExecute(Void nothing) {
            Logger.info(",task onSuccess ");
        }

    }

    @Override
    public void onTaskStart(AsyncTaskCompat.TaskFuture future) {

    }

    @Override
    public void onTaskFinish(AsyncTaskCompat.TaskFuture future) {

    }
}
