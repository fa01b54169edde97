/*
 * Loads the hot template list for a HotView. When the network is available it requests the list
 * remotely through HotTemplatesCallback; otherwise it shows the cached list at once. Both paths
 * end in showCachedTemplates, which hides loading and hands the repository's templates to the
 * view, or does nothing if no view is attached.
 */
package cn.norvevik.liveapp.main.hot;

import cn.norvevik.library.utils.NetWorkUtils;
import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.cache.HotTemplateCache;
import cn.norvevik.liveapp.repository.HotTemplateRepository;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.HotTemplatesRequest;
import cn.norvevik.liveapp.prefs.TemplatePrefs;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;

import com.mvp.MvpLifecycleEvent;

public class HotPresenter extends MvpLifecycleEvent<HotView> {

    HotTemplateCache repository = new HotTemplateRepository();

    public void loadHotList() {
        if (isViewAttached()) {
            getView().showLoading();
        }
        loadTemplates();
    }

    private void loadTemplates() {
        boolean isNetWorkAvailable = NetWorkUtils.isNetworkAvailable(LiveAppApplication.getInstance().getApplicationContext());
        if (isNetWorkAvailable) {
            requestRemoteTemplates();
        } else {
            showCachedTemplates();
        }
    }

    private void requestRemoteTemplates() {
        // The reply is not read here: HotTemplatesCallback stores it and then calls
        // showCachedTemplates.
        long timestamp = repository.getTimestamp();
        String periodId = TemplatePrefs.getInstance().getHotTemplatePeriodId();
        int userId = UserInfoPrefs.getInstance().getUserId();
        ApiFactory.createTemplateService().listHotCases(
                new HotTemplatesRequest(userId, timestamp, periodId).toMap(),
                new HotTemplatesCallback(this));
    }

    final void showCachedTemplates() {
        if (isViewAttached()) {
            getView().hideLoading();
            getView().showHotList(repository.getHotTemplates());
        }
    }
}
