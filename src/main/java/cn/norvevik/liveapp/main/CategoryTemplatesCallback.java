/*
 * Handles the Retrofit result for one category's templates, requested by
 * TemplateCategoryPresenter.fetchCategoryTemplates. A successful response is stored under
 * categoryId. On success, on an error code or on failure, postCachedCategory then posts the
 * store's copy on the EventBus, so subscribers receive cached data even when the request fails.
 */
package cn.norvevik.liveapp.main;

import cn.norvevik.liveapp.network.response.CategoryTemplatesResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import cn.norvevik.liveapp.Logger;

class CategoryTemplatesCallback implements Callback {
  final TemplateCategoryPresenter presenter;
  /**
   * Keeps the request's category so that saving and the cached fallback both use that id.
   */
  final int categoryId;

  CategoryTemplatesCallback(TemplateCategoryPresenter presenter, int categoryId) {
    this.presenter = presenter;
    this.categoryId = categoryId;
  }

  @Override public void success(Object o, Response response) {
    handleCaseTemplates((CategoryTemplatesResponse) o, response);
  }

  public void handleCaseTemplates(CategoryTemplatesResponse data,
                                  Response response) {
    if (data.responseSuccess()) {
      presenter.dataStore.saveCategoryTemplates(this.categoryId, data);
    }
    presenter.postCachedCategory(this.categoryId);
  }

  @Override
  public void failure(RetrofitError error) {
    presenter.postCachedCategory(this.categoryId);

    if (presenter.isViewAttached()) {
      // A transport failure also shows a message on an attached view, which an error-code response
      // does not.
      presenter.getView().showMessage(null);
    }
    Logger.error("getCategoryCase RetrofitError :" +
            error.toString());
  }
}
