/*
 * Audio focus listener that only logs each focus change code at debug level and takes no other
 * action.
 */
package cn.norvevik.liveapp.make;

import android.media.AudioManager;

import cn.norvevik.liveapp.Logger;

final class MakerAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger.debug("onAudioFocusChange: " + focusChange);
    }
}
