/*
 * Adapts an Interactor to BaseTask: the background step just calls the interactor's execute, so
 * its return value or LiveAppException becomes the task's outcome as handled by BaseTask.
 */
package cn.norvevik.liveapp.async;

import cn.norvevik.liveapp.utils.exception.LiveAppException;

public class InteractorTask<Progress, Result> extends BaseTask<Void, Progress, Result> {
    /**
     * Set once by either constructor and never null afterwards, because both reject null.
     */
    protected final Interactor<Result> interactor;

    /**
     * @throws NullPointerException if {@code interactor} is null
     */
    public InteractorTask(Interactor<Result> interactor) {
        if (interactor == null) {
            throw new NullPointerException("interactor is null");
        }
        this.interactor = interactor;
    }

    /**
     * @throws NullPointerException if {@code interactor} is null
     */
    public InteractorTask(Interactor<Result> interactor, boolean defer) {
        if (interactor == null) {
            throw new NullPointerException("interactor is null");
        }
        this.interactor = interactor;
    }

    /**
     * Ignores the task parameters; the interactor held since construction supplies the whole
     * result.
     */
    @Override protected Result runInBackground(Void... params) throws LiveAppException {
        return interactor.execute();
    }

}
