/*
 * Span sizing for SceneAlbumActivity's grid: a position the adapter reports as load-more takes 3
 * spans, and every other position takes 1.
 */
package cn.norvevik.liveapp.album;

import android.support.v7.widget.GridLayoutManager;

class SceneAlbumSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SceneAlbumActivity activity;

    SceneAlbumSpanSizeLookup(SceneAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        return activity.adapter.isLoadMore(position) ? 3 : 1;
    }
}
