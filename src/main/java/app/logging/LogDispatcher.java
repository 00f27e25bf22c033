package app.logging;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static log class that forwards messages to the current sink.
 */
public final class LogDispatcher {
    /**
     * When set, messages of every level are written to the sink.
     */
    public static final AtomicBoolean enabled = new AtomicBoolean(false);

    /**
     * Current log sink in use.
     */
    public static LogSink sink = new DefaultLogSink();

    /**
     * Lock object; not used by the methods below.
     */
    public static final Object lock = new Object();

    /*
    =============================================================================================
    Public Static Methods
    =============================================================================================
     */

    /**
     * Sends a log message tagged with the context's log tag.
     *
     * @param logLevel the log level of the message.
     * @param context supplies the log tag.
     * @param message the message to send to the sink.
     */
    public static void log(int logLevel, LicenseListener context, String message) {
        // The context must be non-null, because its tag is read on every call, even when the level
        // is then dropped.
        log(logLevel, context.getLogTag(), message, null);
    }

    /**
     * Sends a log message with a throwable, tagged with the context's log tag.
     *
     * @param logLevel the log level of the message.
     * @param context supplies the log tag.
     * @param message the message to send to the sink.
     * @param throwable the throwable to send to the sink.
     */
    public static void log(int logLevel, LicenseListener context, String message, Throwable throwable) {
        // The throwable is passed through as given. Null is allowed, and the overloads without a
        // throwable send null as well.
        log(logLevel, context.getLogTag(), message, throwable);
    }

    /**
     * Sends a log message.
     *
     * @param logLevel the log level of the message.
     * @param tag the log tag.
     * @param message the message to send to the sink.
     */
    public static void log(int logLevel, String tag, String message) {
        // Every overload ends in the four-argument form, which holds the only level check.
        log(logLevel, tag, message, null);
    }

    /**
     * Sends a log message with a throwable.
     *
     * @param logLevel the log level of the message.
     * @param tag the log tag.
     * @param message the message to send to the sink.
     * @param throwable the throwable to send to the sink.
     */
    public static void log(int logLevel, String tag, String message, Throwable throwable) {
        // Levels 1 and 2 are only written while logging is enabled.
        if (enabled.get() || 2 != logLevel && 1 != logLevel) {
            // Levels other than 1 and 2 are written whatever the flag says. For example, level 3
            // with enabled false still reaches the sink. The sink is read at call time, so
            // replacing it redirects later messages.
            sink.write(logLevel, tag, message, throwable);
        }
    }
}
