package cn.norvevik.liveapp.async;

import cn.norvevik.liveapp.utils.exception.LiveAppException;

/**
 * Unit of work whose result InteractorTask returns from its background step.
 */
public interface Interactor<V> {

    /**
     * Executes and returns the result
     *
     * @return Result object
     * @throws {@link LiveAppException} if there was an error during execution
     */
    V execute() throws LiveAppException;
}
