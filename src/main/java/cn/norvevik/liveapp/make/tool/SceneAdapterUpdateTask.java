package cn.norvevik.liveapp.make.tool;

/**
 * Wraps notifyDataSetChanged in a Runnable so the refresh can be posted and run later.
 */
class SceneAdapterUpdateTask implements Runnable {
    final SceneToolLayout.SceneAdapter adapter;

    SceneAdapterUpdateTask(SceneToolLayout.SceneAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
