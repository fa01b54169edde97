/*
 * Logs each audio focus change code for the scene album detail screen and takes no other action.
 */
package cn.norvevik.liveapp.main.album;

import android.media.AudioManager;

import cn.norvevik.liveapp.Logger;

final class SceneAlbumDetailAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger.info("onAudioFocusChange: " + focusChange);
    }
}
