package app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import lib.common.core.operations.ComponentOperation;
import app.logging.LicenseListener;
import app.logging.LogDispatcher;

import java.lang.ref.WeakReference;

/**
 * Component operation task that runs a {@link ComponentOperation} in the background.
 */
public abstract class ComponentOperationTask extends AsyncTask<Void, Object, Object> implements LicenseListener {

    /**
     * Component operation state.
     */
    public final ComponentOperation operation;
    /**
     * Operation success.
     */
    public boolean succeeded;

    /**
     * {@link ComponentOperation} asynchronous task.
     *
     * @param context   Context to provide context
     * @param operation Operation to run
     */
    public ComponentOperationTask(final Context context, final ComponentOperation operation) {
        super();

        this.operation = operation;

        // The context is not kept by this task.
        new WeakReference<>(context);
    }

    @Override
    public Object doInBackground(final Void... voids) {
        try {
            // Any exception is logged and leaves succeeded unchanged, false for a task that has
            // not yet run.
            succeeded = runOperation(operation);
        } catch (final Exception unhandledException) {
            LogDispatcher.log(Log.WARN, getLogTag(), "Unhandled exception while processing operation", unhandledException);
        }

        // Returns the outcome as a boxed Boolean.
        return succeeded;
    }

    /**
     * Runs component operation and returns result of operation.
     *
     * @param operation Operation to run
     * @return {@code true} if operation succeeded else {@code false}
     */
    public abstract boolean runOperation(ComponentOperation operation);
}
