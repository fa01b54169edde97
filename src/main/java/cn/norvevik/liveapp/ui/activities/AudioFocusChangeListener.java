/*
 * Logs each audio focus change code for debugging and takes no other action on gain or loss.
 */
package cn.norvevik.liveapp.ui.activities;

import android.media.AudioManager;

import cn.norvevik.liveapp.Logger;

final class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger.debug("onAudioFocusChange: " + focusChange);
    }
}
