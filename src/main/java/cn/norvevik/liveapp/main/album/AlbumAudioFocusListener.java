/*
 * Logs each audio focus change code and does nothing else, so gaining or losing focus changes no
 * other state here.
 */
package cn.norvevik.liveapp.main.album;

import android.media.AudioManager;

import cn.norvevik.liveapp.Logger;

final class AlbumAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger.info("onAudioFocusChange: " + focusChange);
    }
}
