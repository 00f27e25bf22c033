package app.logging;

/**
 * Destination of the messages sent through {@link LogDispatcher}.
 */
public interface LogSink {

    /**
     * Writes one message.
     *
     * @param logLevel the level, one of the {@link android.util.Log} priorities.
     * @param tag the log tag.
     * @param message the message.
     * @param throwable the throwable to write with it, or null.
     */
    void write(int logLevel, String tag, String message, Throwable throwable);
}
