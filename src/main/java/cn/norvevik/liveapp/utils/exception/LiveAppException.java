/*
 * Base unchecked exception for the app: its three constructors hand message and cause straight to
 * RuntimeException, so callers need not declare it.
 */
package cn.norvevik.liveapp.utils.exception;

public class LiveAppException extends RuntimeException {
    public LiveAppException(String detailMessage) {
        super(detailMessage);
    }

    public LiveAppException(Throwable throwable) {
        super(throwable);
    }

    public LiveAppException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
