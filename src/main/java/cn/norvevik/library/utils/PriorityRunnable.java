/*
 * Wraps a task so the thread running it drops to background priority before the task runs; the
 * priority stays for that thread afterwards.
 */
package cn.norvevik.library.utils;

import android.os.Process;

class PriorityRunnable implements Runnable{

    final IdleThreadFactory threadFactory;
    final Runnable task;

    PriorityRunnable(IdleThreadFactory threadFactory,Runnable task){
        this.threadFactory = threadFactory;
        this.task = task;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        task.run();
    }
}
