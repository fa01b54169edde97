/*
 * Click handler for one category cell. It captures the adapter and the cell's position at bind
 * time, and on click reports the category at that position to the adapter's listener. When no
 * listener is set, the click is ignored.
 */
package cn.norvevik.liveapp.album;

import android.view.View;

import cn.norvevik.model.content.SceneImageCategory;

class SceneAlbumTypeItemClickListener
  implements View.OnClickListener {
  final SceneAlbumTypeAdapter adapter;

  final int position;

  SceneAlbumTypeItemClickListener(SceneAlbumTypeAdapter sceneAlbumTypeAdapter, int i) {
    this.adapter = sceneAlbumTypeAdapter;
    this.position = i;
  }

  @Override
  public void onClick(View p1) {
    if (adapter.listener != null)
      adapter.listener.onTypeClick((SceneImageCategory) adapter.types.get(position), position);
  }
}
