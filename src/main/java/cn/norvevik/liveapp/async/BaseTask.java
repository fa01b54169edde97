/*
 * Wraps a single AsyncTask, the Worker, and forwards each AsyncTask hook to an overridable method
 * of the task. The outcome is stored in taskResult on the main thread, so getResult and
 * getException return null until the task ends. The Worker is created once along with the task, so
 * each BaseTask can be started only once, because AsyncTask refuses a second execute.
 */
package cn.norvevik.liveapp.async;

import android.os.AsyncTask;

/**
 * Background task with AsyncTask's hooks, whose background step may throw. An exception thrown
 * by doInBackground (by default runInBackground) is handed to onException on the main thread;
 * otherwise the result goes to onPostExecute, which by default passes it on to onResult. A
 * TaskListener, if set, is told when the task starts and finishes.
 */
public abstract class BaseTask<Params, Progress, Result> implements AsyncTaskCompat.TaskFuture<Result> {

    private final Worker worker = new Worker();
    private AsyncTaskCompat.TaskListener taskListener;
    private AsyncTaskCompat.TaskResult<Result> taskResult;

    public BaseTask<Params, Progress, Result> setTaskListener(AsyncTaskCompat.TaskListener taskListener) {
        this.taskListener = taskListener;
        return this;
    }

    /**
     * Runs after the tasks queued before it, one at a time.
     */
    @SafeVarargs
    public final void execute(Params... params) {
        worker.execute(params);
    }

    /**
     * Runs in parallel with other tasks.
     */
    @SafeVarargs
    public final void executeTask(Params... params) {
        AsyncTaskCompat.execute(worker, params);
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return worker.cancel(mayInterruptIfRunning);
    }

    @Override
    public final boolean isCancelled() {
        return worker.isCancelled();
    }

    public final boolean isRunning() {
        return worker.getStatus() == AsyncTask.Status.RUNNING;
    }

    @Override
    public boolean isDone() {
        return worker.getStatus() == AsyncTask.Status.FINISHED;
    }

    @Override
    public Exception getException() {
        return taskResult == null ? null : taskResult.error;
    }

    @Override
    public Result getResult() {
        return taskResult == null ? null : taskResult.value;
    }

    @SafeVarargs
    protected final void publishProgress(Progress... values) {
        worker.publish(values);
    }

    protected void onPreExecute() {
    }

    /**
     * Subclasses override either this or runInBackground; by default this one just calls
     * runInBackground.
     */
    protected Result doInBackground(Params... params) throws Exception {
        return runInBackground(params);
    }

    protected Result runInBackground(Params... params) throws Exception {
        return null;
    }

    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * An override that does not call super skips onResult.
     */
    protected void onPostExecute(Result result) {
        onResult(result);
    }

    protected void onResult(Result result) {
    }

    protected void onException(Exception e) {
    }

    private class Worker extends AsyncTask<Params, Progress, AsyncTaskCompat.TaskResult<Result>> {

        @Override
        protected void onPreExecute() {
            if (taskListener != null) {
                taskListener.onTaskStart(BaseTask.this);
            }
            BaseTask.this.onPreExecute();
        }

        @Override
        protected AsyncTaskCompat.TaskResult<Result> doInBackground(Params... params) {
            try {
                // Only Exception is caught, so an Error thrown in the background step is not
                // turned into a result.
                return new AsyncTaskCompat.TaskResult<>(BaseTask.this.doInBackground(params), null);
            } catch (Exception e) {
                return new AsyncTaskCompat.TaskResult<>(null, e);
            }
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            BaseTask.this.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(AsyncTaskCompat.TaskResult<Result> result) {
            // Stored before any callback runs, so getResult and getException already hold the
            // outcome inside onResult, onException and onTaskFinish.
            taskResult = result;
            if (result.error != null) {
                onException(result.error);
            } else {
                BaseTask.this.onPostExecute(result.value);
            }
            // The listener hears of the finish after the result or the exception has been handled,
            // on either path.
            if (taskListener != null) {
                taskListener.onTaskFinish(BaseTask.this);
            }
        }

        @Override
        protected void onCancelled(AsyncTaskCompat.TaskResult<Result> result) {
            // After cancel, neither onResult nor onException runs. result is whatever the
            // background step returned, and is null if that step never ran; the listener is still
            // told.
            taskResult = result;
            if (taskListener != null) {
                taskListener.onTaskFinish(BaseTask.this);
            }
        }

        void publish(Progress[] values) {
            // Gives the outer class access to AsyncTask's protected publishProgress. The values
            // come back through onProgressUpdate on the main thread.
            publishProgress(values);
        }
    }
}
