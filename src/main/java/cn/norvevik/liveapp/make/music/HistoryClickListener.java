/*
 * Sends a click on a search-history row to that row's ViewHolder.onClick().
 * DebouncingOnClickListener drops repeat clicks that arrive before it re-enables and calls doClick
 * for the rest.
 */
package cn.norvevik.liveapp.make.music;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HistoryClickListener extends DebouncingOnClickListener {
    final MusicSearchActivity$HistoryAdapter$ViewHolder$$ViewBinder binder;
    final MusicSearchActivity.HistoryAdapter.ViewHolder holder;

    HistoryClickListener(MusicSearchActivity$HistoryAdapter$ViewHolder$$ViewBinder binder, MusicSearchActivity.HistoryAdapter.ViewHolder holder) {
        this.binder = binder;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.onClick();
    }
}
