/*
 * Handles the Retrofit result for TemplateCategoryPresenter.loadCategories. A successful response
 * is saved into the presenter's dataStore and clears firstLoad, so later loadCategories calls skip
 * the network. Every path then shows whatever categories the store holds. Only a transport failure
 * also shows an error message, and only if a view is attached.
 */
package cn.norvevik.liveapp.main;

import cn.norvevik.liveapp.network.ApiErrorCodes;
import cn.norvevik.liveapp.network.response.TemplateCategoriesResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import cn.norvevik.liveapp.Logger;

class CategoriesCallback implements Callback {
  final TemplateCategoryPresenter presenter;

  CategoriesCallback(TemplateCategoryPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void success(Object o, Response response) {
    // The callback is untyped, so the body arrives as Object and is cast to the category response.
    handleCategories((TemplateCategoriesResponse) o, response);
  }

  public void handleCategories(TemplateCategoriesResponse data,
                               Response response) {
    if (data.responseSuccess()) {
      presenter.dataStore.saveCategories(data);
      presenter.firstLoad = false;
    } else {
      Logger.error("getTemplateCategories error :" + data.responseCode);
    }
    presenter.showCategories();
  }

  @Override public void failure(RetrofitError error) {
    Logger.error("getTemplateCategories error");
    error.printStackTrace();
    presenter.showCategories();
    if (presenter.isViewAttached()) {
      presenter.getView().showMessage(ApiErrorCodes.getNetworkErrorMessage(error));
    }
  }
}
