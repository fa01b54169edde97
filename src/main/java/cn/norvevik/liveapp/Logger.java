package cn.norvevik.liveapp;

/**
 * Every method is empty, so anything passed here is dropped.
 */
public final class Logger {

    public static void log(int priority, String tag, String message) {
    }

    public static void logWarning(Throwable t) {
    }

    public static void logError(Throwable t) {
    }

    /**
     * Throws so that not even reflection can build an instance.
     */
    private Logger() {
        throw new AssertionError("No instances.");
    }
}
