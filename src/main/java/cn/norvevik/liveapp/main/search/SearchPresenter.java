/*
 * Drives template search and suggestion loading for a SearchView, checking network availability
 * before each request. search() cancels a still-running SearchTask before starting the next one.
 * The task shows loading, fetches results in the background and hands them to the view.
 * loadSuggestWords() sends an asynchronous request whose result arrives through SuggestCallback.
 * Every view call is guarded by isViewAttached(), and onDestroy cancels any outstanding task.
 */
package cn.norvevik.liveapp.main.search;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.library.utils.NetWorkUtils;
import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.async.BaseTask;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.SearchRequest;
import cn.norvevik.liveapp.network.response.TemplateSearchResponse;
import cn.norvevik.liveapp.utils.exception.LiveAppException;

import com.mvp.MvpLifecycleEvent;

import java.util.HashMap;
import java.util.Map;

public class SearchPresenter extends MvpLifecycleEvent<SearchView> {

    private SearchTask searchTask;

    public void search(String keyword, int type){

        if (NetWorkUtils.isNetworkAvailable(LiveAppApplication.getInstance())) {

            // Cancelling a search that is still running keeps only the latest keyword's task
            // referenced in searchTask.
            if (searchTask != null && searchTask.isRunning()) {
                searchTask.cancel(true);
                searchTask = null;
            }
            searchTask = new SearchTask(keyword, type);
            searchTask.execute();
        }else{
            // When offline, no request is made; the loading indicator is cleared and a network
            // error is shown instead.
            if (isViewAttached()) {
                getView().hideLoading();
                getView().showNetworkError();
            }
        }
    }

    public void loadSuggestWords(){
        if (NetWorkUtils.isNetworkAvailable(LiveAppApplication.getInstance())) {

            Map<String, String> requestMap = new HashMap<>();
            requestMap.put("param","");
            ApiFactory.createTemplateSearchService().searchSuggestWords(requestMap,new SuggestCallback(this));
        }else {
            Logger.info("network is inavailable!!!!!!!!");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    public class SearchTask extends BaseTask<Void, Void, TemplateSearchResponse> {
        private String keyword;
        private int type = 0;

        public SearchTask(String keyword,int type) {
            this.keyword = keyword;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isViewAttached()) {
                getView().showLoading();
            }
        }

        @Override
        protected TemplateSearchResponse doInBackground(Void... params) throws LiveAppException {
            return ApiFactory.createTemplateSearchService().searchCases((HashMap) new SearchRequest(keyword).toMap());
        }

        @Override
        protected void onPostExecute(TemplateSearchResponse response) {
            super.onPostExecute(response);
            if (isViewAttached()) {
                getView().hideLoading();
            }

            // The loading indicator is hidden before the response is inspected, so it clears
            // whether or not results arrive. A failed response code or a null result list is only
            // logged.
            if (response.responseSuccess()) {
                if (response.searchResults != null ) {
                    if (isViewAttached()) {
                        getView().showResults(response.searchResults);
                    }
                }else{
                    Logger.debug("no word data !!!");
                }
            }else {
                Logger.debug("search error :" + response.responseCode);
            }
        }

        @Override
        protected void onException(Exception e) {
            super.onException(e);
            if (isViewAttached()) {
                getView().hideLoading();
                getView().showNetworkError();
            }
        }
    }
}
