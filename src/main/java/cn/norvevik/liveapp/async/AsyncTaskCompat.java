/*
 * Starts AsyncTasks on a parallel executor where the platform allows it, and declares the
 * listener, future and value-or-error holder types that background tasks report through.
 */
package cn.norvevik.liveapp.async;

import android.os.AsyncTask;
import android.os.Build;

public class AsyncTaskCompat {

	@SafeVarargs
	/* package */static <P, T extends AsyncTask<P, ?, ?>> void execute(T task, P... params) {
		// From Honeycomb on, plain execute runs tasks one at a time, so passing the thread pool
		// executor lets them run concurrently.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			task.execute(params);
		}
	}

	public interface TaskListener {
		void onTaskStart(TaskFuture future);
		
		void onTaskFinish(TaskFuture future);
	}

	public interface TaskFuture<Result> {
		boolean isDone();

		boolean isCancelled();

		Exception getException();

		Result getResult();
	}

	static class TaskResult<Result> {
		/* package */ final Result value;
		/* package */ final Exception error;

		/* package */ TaskResult(Result value, Exception error) {
			this.value = value;
			this.error = error;
		}
	}
}
