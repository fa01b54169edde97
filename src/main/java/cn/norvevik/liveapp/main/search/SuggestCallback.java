/*
 * Retrofit callback for the suggestion request made by SearchPresenter.loadSuggestWords. A
 * successful response with a non-empty suggestion list is shown as tags on the presenter's view,
 * if one is attached. An unsuccessful response, an empty list and a transport failure are only
 * logged.
 */
package cn.norvevik.liveapp.main.search;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.network.response.SearchSuggestWordsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SuggestCallback implements Callback {
    final SearchPresenter presenter;

    SuggestCallback(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    public void success(Object o, Response response) {
        // The raw Callback is untyped, so the body is cast here; any body that is not a
        // SearchSuggestWordsResponse would throw ClassCastException.
        handleSuggestResponse((SearchSuggestWordsResponse) o, response);
    }

    public void handleSuggestResponse(SearchSuggestWordsResponse res, Response originalResponse) {
        if (null != res && res.responseSuccess()) {
            if (EmptyChecks.isListNotEmpty(res.searchSuggestWorks)) {
                if (presenter.isViewAttached()) {
                    presenter.getView().showTags(res.searchSuggestWorks);
                }
            } else {
                Logger.debug("no word data !!!");
            }
        } else {
            // A null body is logged with a null code rather than dereferenced.
            Logger.error("getSearchSuggestWords error :" + (res != null ? res.responseCode : null));
        }
    }

    public void failure(RetrofitError retrofitError) {
        Logger.error("getSearchSuggestWords RetrofitError :" + retrofitError.getMessage());
    }
}
