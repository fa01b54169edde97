/*
 * Sends a click on a music row's play control to that row's ViewHolder.play().
 * DebouncingOnClickListener drops repeat clicks that arrive before it re-enables and calls doClick
 * for the rest.
 */
package cn.norvevik.liveapp.make.music;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PlayClickListener extends DebouncingOnClickListener {
    final MusicSearchActivity$MusicAdapter$ViewHolder$$ViewBinder binder;
    final MusicSearchActivity.MusicAdapter.ViewHolder holder;

    PlayClickListener(MusicSearchActivity$MusicAdapter$ViewHolder$$ViewBinder binder, MusicSearchActivity.MusicAdapter.ViewHolder holder) {
        this.binder = binder;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.play();
    }
}
