/*
 * Handles the reply to the page category list request: on success it stores the categories, clears
 * the presenter's needsRefresh flag and pushes the stored pages to an attached view; otherwise it
 * only logs.
 */
package cn.norvevik.liveapp.make.templatepage;

import cn.norvevik.liveapp.network.response.TemplatePageCategoriesResponse;

import cn.norvevik.liveapp.Logger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class TemplatePageCategoriesCallback implements Callback {

    final TemplatePagePresenter presenter;

    TemplatePageCategoriesCallback(TemplatePagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void success(Object o, retrofit.client.Response response) {
        handleSuccess((TemplatePageCategoriesResponse) o, response);
    }

    public void handleSuccess(TemplatePageCategoriesResponse response, Response response2) {
        if (response != null && response.responseSuccess()) {
            presenter.repository.savePageCategories(response);
            // Cleared only here, so after any failure the next loadData call asks the network
            // again.
            presenter.needsRefresh = false;
            if (presenter.isViewAttached()) {
                presenter.getView().updateTemplatePages(presenter.repository.getPages());
            }
        } else {
            // Logs the server's response code, or null when the body itself is null.
            Logger.error(" get template page's categories failure in server : recode:"
                    + (response != null ? response.responseCode : null));
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // needsRefresh is left set, so a later loadData retries.
        Logger.error(retrofitError, "getCategoryList");
    }
}
