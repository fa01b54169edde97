package cn.norvevik.liveapp.ui.activities;

import android.media.AudioManager;

import app.log.Logger;

final class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
        // only logs; focus changes do not pause or lower playback here
        Logger.debug("onAudioFocusChange: " + focusChange);
    }
}
