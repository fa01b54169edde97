/*
 * Per-row click handler built with a fixed adapter position; on click it passes that position's
 * item and index to the adapter's listener, and does nothing while no listener is set.
 */
package cn.norvevik.liveapp.album;

import android.view.View;

class SceneAlbumItemClickListener implements View.OnClickListener {
    final SceneAlbumAdapter adapter;

    final int position;

    SceneAlbumItemClickListener(SceneAlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onImageClick(adapter.getItem(position), position);
        }
    }
}
