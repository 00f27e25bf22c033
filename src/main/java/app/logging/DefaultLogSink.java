/*
 * Writes each message to the Android log at its level and tag, with a throwable's stack trace
 * appended on the lines after the message.
 */
package app.logging;

import android.util.Log;

/**
 * {@link LogSink} that writes to the Android log.
 */
public class DefaultLogSink implements LogSink {

    @Override
    public void write(int logLevel, String tag, String message, Throwable throwable) {
        if (throwable != null) {
            message = message + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(logLevel, tag, message);
    }
}
