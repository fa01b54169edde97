package cn.norvevik.liveapp.make.music;

import cn.norvevik.liveapp.network.response.MusicSearchResponse;

import cn.norvevik.liveapp.Logger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Keeps the offset and limit of its own request so the view can place the returned page.
 */
class MusicSearchCallback implements Callback<MusicSearchResponse> {
    final MusicSearchPresenter presenter;
    final int offset;
    final int limit;
    final int searchNumber;

    MusicSearchCallback(MusicSearchPresenter presenter, int offset, int limit) {
        this.presenter = presenter;
        this.offset = offset;
        this.limit = limit;
        this.searchNumber = presenter.searchCount;
    }

    public void handleSearchResponse(MusicSearchResponse musicSearchResponse, Response rawResponse) {
        // Results are shown only if the search was not cancelled or followed by another, and a
        // view is still attached.
        if (!presenter.cancelled && searchNumber == presenter.searchCount) {
            if (musicSearchResponse.responseSuccess()) {
                if (presenter.isViewAttached()) {
                    presenter.getView().showMusicList(musicSearchResponse.musics, musicSearchResponse.songCount, offset, limit);
                }
            } else {
                if (presenter.isViewAttached()) {
                    // A server-side failure passes the response's own code and message to the
                    // view.
                    presenter.getView().showPlayError(musicSearchResponse.responseCode, musicSearchResponse.responseMessage);
                }
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // A transport failure is logged and reported with code 0, unless the search was cancelled
        // or followed by another.
        if (!presenter.cancelled && searchNumber == presenter.searchCount) {
            Logger.error(error, "searchMusic");
            if (presenter.isViewAttached()) {
                presenter.getView().showPlayError(0, "网络连接失败，请检查网络后重试");
            }
        }
    }

    @Override
    public void success(MusicSearchResponse musicSearchResponse, Response response) {
        handleSearchResponse(musicSearchResponse, response);
    }
}
