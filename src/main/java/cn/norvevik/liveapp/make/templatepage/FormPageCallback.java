/*
 * Retrofit callback for the form page list request. On a successful response it takes the category
 * id from the first page of the first record and caches the response under that id. It then
 * publishes the cached pages through the presenter and stores the id in TemplatePrefs, so the next
 * load can publish from cache before asking the network. Failures and unsuccessful response codes
 * are only logged.
 */
package cn.norvevik.liveapp.make.templatepage;

import timber.log.Timber;

import cn.norvevik.liveapp.network.response.CategoryTemplatePagesResponse;
import cn.norvevik.liveapp.prefs.TemplatePrefs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FormPageCallback implements Callback {
    final FormPagePresenter presenter;

    FormPageCallback(final FormPagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void success(final Object o, final Response response) {
        // The cast assumes the service always delivers a CategoryTemplatePagesResponse.
        handleResponse((CategoryTemplatePagesResponse) o, response);
    }

    public void handleResponse(final CategoryTemplatePagesResponse pagesResponse, final Response response) {
        if (pagesResponse.responseSuccess()) {

            // When there is no record, or the first record has no pages, the cache and the stored
            // id stay unchanged.
            if (!pagesResponse.returnDataRecords.isEmpty() && pagesResponse.returnDataRecords.get(0).pageData.size() > 0) {
                int formCategoryId = pagesResponse.returnDataRecords.get(0).pageData.get(0).categoryId;
                // Saving must come before publishing, because publishFormPages reads the pages
                // back from store.
                presenter.store.saveCategoryPages(formCategoryId, pagesResponse);
                presenter.publishFormPages(formCategoryId);

                TemplatePrefs.getInstance().setFormCategoryId(formCategoryId);
            }

        } else {
            Timber.e("getFormPageList responseCode: %s", pagesResponse.responseCode);
        }

    }

    @Override
    public void failure(final RetrofitError error) {
        Timber.e(error, "getFormPageList");
    }
}
