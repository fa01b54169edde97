/*
 * Sends a click on a music row's add control to that row's ViewHolder.add().
 * DebouncingOnClickListener drops clicks that arrive before it re-enables itself and calls doClick
 * only for the others.
 */
package cn.norvevik.liveapp.make.music;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddClickListener extends DebouncingOnClickListener {
    final MusicSearchActivity$MusicAdapter$ViewHolder$$ViewBinder binder;
    final MusicSearchActivity.MusicAdapter.ViewHolder holder;

    AddClickListener(MusicSearchActivity$MusicAdapter$ViewHolder$$ViewBinder binder,
                     MusicSearchActivity.MusicAdapter.ViewHolder holder) {
        this.binder = binder;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.add();
    }
}
