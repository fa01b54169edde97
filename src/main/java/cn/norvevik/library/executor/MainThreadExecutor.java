/*
 * Executor that posts each task to the main thread's Looper through a Handler, so tasks run there
 * in posting order.
 */
package cn.norvevik.library.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable r) {
        handler.post(r);
    }
}
