package cn.norvevik.liveapp.make.music;

/**
 * Wraps adapter.notifyDataSetChanged() so it can be posted as a task.
 */
class MusicAdapterRefreshRunnable implements Runnable {
    final MusicSearchActivity.MusicAdapter adapter;

    MusicAdapterRefreshRunnable(MusicSearchActivity.MusicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
