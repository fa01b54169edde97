package cn.norvevik.liveapp.make.music;

import cn.norvevik.library.utils.NetWorkUtils;
import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.MusicSearchRequest;

import com.mvp.MvpLifecycleEvent;

public class MusicSearchPresenter extends MvpLifecycleEvent<MusicView> {

    /**
     * Checked by MusicSearchCallback. When set, results of requests already sent are dropped.
     */
    boolean cancelled = false;

    /**
     * Counts the searches started. MusicSearchCallback drops the reply of any search but the
     * latest, so a late reply cannot replace newer results.
     */
    int searchCount = 0;

    public void cancelSearch() {
        cancelled = true;
    }

    public void search(String keyword, int start, int limit) {
        // Each new search clears the cancel flag.
        cancelled = false;
        searchCount++;
        // With no network, error code 0 is reported and no request is sent.
        if (!NetWorkUtils.isNetworkAvailable(LiveAppApplication.getInstance())) {
            getView().showPlayError(0, "网络连接失败，请检查网络后重试");
            return;
        }
        MusicSearchRequest request = new MusicSearchRequest(keyword, start, limit);
        ApiFactory.createMusicService().searchMusic(request.toMap(), new MusicSearchCallback(this, start, limit));
    }
}
