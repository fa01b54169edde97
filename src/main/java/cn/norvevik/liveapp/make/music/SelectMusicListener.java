/*
 * Once the music list is loaded, fills the SelectMusicActivity adapter and then restores a
 * selection.
 */
package cn.norvevik.liveapp.make.music;

import android.text.TextUtils;

import java.util.List;

class SelectMusicListener implements MusicListLoader.OnMusicLoadedListener {

  final SelectMusicActivity activity;

  SelectMusicListener(SelectMusicActivity activity) {
    this.activity = activity;
  }

  @Override public void onLoaded(List<MusicListLoader.MusicItem> musicList) {
    activity.adapter.setItems(musicList);

    // A previous choice is matched only when both its name and its url are non-empty.
    if (!TextUtils.isEmpty(activity.selectedName) && !TextUtils.isEmpty(activity.selectedUrl)) {
      activity.adapter.selectByUrl(activity.selectedName, activity.selectedUrl);
    } else {
      // Row 0 is the fixed first entry that MusicListLoader always places at the top.
      activity.adapter.selectPosition(0);
    }
  }
}
