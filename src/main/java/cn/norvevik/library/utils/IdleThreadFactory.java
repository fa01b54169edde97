/*
 * Supplies threads that run each task through PriorityRunnable, so tasks run at background
 * priority, and names every thread ExecutorUtils.THREAD_NAME.
 */
package cn.norvevik.library.utils;

import java.util.concurrent.ThreadFactory;

final class IdleThreadFactory implements ThreadFactory{

    @Override
    public Thread newThread(Runnable r) {
        final PriorityRunnable runnable = new PriorityRunnable(this,r);
        final Thread t = new Thread(runnable,ExecutorUtils.THREAD_NAME);
        return t;
    }
}
