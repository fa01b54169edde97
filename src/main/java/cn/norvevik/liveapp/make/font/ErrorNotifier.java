/*
 * Runnable posted to the main looper to hand a download task's stored exception to its listener.
 */
package cn.norvevik.liveapp.make.font;

class ErrorNotifier implements Runnable {

    final FontDownloadTask task;

    ErrorNotifier(FontDownloadTask task){
        this.task = task;
    }

    public void run() {
        task.listener.onError(task.exception);
    }
}
