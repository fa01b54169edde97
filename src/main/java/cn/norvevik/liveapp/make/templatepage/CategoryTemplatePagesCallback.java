/*
 * Receives the reply to one category's template page request, stores a successful body in the
 * presenter's repository, and then has the presenter re-collect and post that category's pages. A
 * transport failure is only logged.
 */
package cn.norvevik.liveapp.make.templatepage;

import cn.norvevik.liveapp.network.response.CategoryTemplatePagesResponse;

import cn.norvevik.liveapp.Logger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CategoryTemplatePagesCallback implements Callback {

    final TemplatePagePresenter presenter;
    final int categoryId;
    final int sceneId;
    /**
     * Timestamp that was sent with the request; it is read only by the failure log.
     */
    final long updateTime;

    CategoryTemplatePagesCallback(TemplatePagePresenter presenter, int categoryId, int sceneId, long updateTime) {
        this.presenter = presenter;
        this.categoryId = categoryId;
        this.sceneId = sceneId;
        this.updateTime = updateTime;
    }


    @Override
    public void success(Object o, retrofit.client.Response response) {
        handleSuccess((CategoryTemplatePagesResponse) o, response);
    }

    public void handleSuccess(CategoryTemplatePagesResponse response, Response response2) {
        if (response != null && response.responseSuccess()) {
            presenter.repository.saveCategoryPages(categoryId, response);
        }
        // Runs even for a null or unsuccessful body, so subscribers still get the cached pages.
        presenter.collectCategoryPages(sceneId, categoryId);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // No event is posted here, so the only event from the current load is the one posted from
        // cache before the request.
        Logger.error(retrofitError, "getScenePageList update_time: %s category_id: %s", updateTime, categoryId);
    }
}
