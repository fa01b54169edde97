package cn.norvevik.liveapp;

import timber.log.Timber;

/**
 * The static helpers hand their message on to Timber. log(int, String, String), logWarning and
 * logError are the sink that the Timber tree planted by AppBootstrap forwards to; they are empty, so
 * anything reaching them is dropped, and they must not call Timber or the message would loop back.
 */
public final class Logger {

    public static void verbose(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void error(String message, Throwable t) {
        Timber.e(t, message);
    }

    public static void exception(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void print(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void printf(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void b(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void c(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void i(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void e(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void e(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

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
