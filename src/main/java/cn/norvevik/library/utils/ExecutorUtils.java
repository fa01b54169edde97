/*
 * Builds executors: a cached thread pool whose threads come from IdleThreadFactory, and a
 * MainThreadExecutor.
 */
package cn.norvevik.library.utils;

import cn.norvevik.library.executor.MainThreadExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorUtils {

    /**
     * Idle 线程的名字
     */
    final static String THREAD_NAME = "App-Idle";

    public static Executor createCachedThreadPool(){
        return Executors.newCachedThreadPool(new IdleThreadFactory());
    }

    public static Executor createSyncExecutor(){
        return new MainThreadExecutor();
    }
}
