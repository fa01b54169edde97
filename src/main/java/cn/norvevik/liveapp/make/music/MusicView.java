/*
 * Declares the MVP view callbacks that receive a page of online music with its offset, limit and
 * total, or a playback error code and reason.
 */
package cn.norvevik.liveapp.make.music;

import com.mvp.MvpView;

import cn.norvevik.model.content.OnlineMusic;

import java.util.List;

public interface MusicView extends MvpView {
    void showMusicList(List<OnlineMusic> musicList, int offset, int limit, int total);

    void showPlayError(int code, String reason);
}
