/*
 * Writes the group entries given to execute into a timestamped JSON file in the activity's
 * external files directory on a background thread, then reports the outcome on the UI thread with
 * a long snackbar. doInBackground returns false when the activity is gone, no entries were passed,
 * the directory cannot be created or writing fails, and onPostExecute maps that Boolean to a
 * success or failure message.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import app.repository2.GroupEntry;
import com.example.appmanager.models.BackupData;
import app.resource.ids.StringIds;
import app.base.BaseActivity;
import app.logging.LogDispatcher;
import app.report.ServiceUtils;
import app.text.ResourceText;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import okio.BufferedSink;
import okio.Okio;

/**
 * Backup task that writes the given entries to a JSON file in the external files directory.
 */
public final class BackupTask extends AsyncTask<GroupEntry, Void, Boolean> {

    /**
     * Weak activity reference.
     */
    public final WeakReference<BaseActivity> activityRef;

    /**
     * Backup task that writes the given entries to a JSON file.
     *
     * @param activity Activity to provide context
     */
    public BackupTask(final BaseActivity activity) {
        super();
        // Held weakly so a pending task does not keep the activity alive; both methods re-read it
        // and skip work once it is gone.
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public Boolean doInBackground(final GroupEntry... groupEntries) {
        final BaseActivity activity = this.activityRef.get();
        // The activity may have been collected before the background work started.
        if (activity == null) {
            return false;
        } else if (groupEntries == null || groupEntries.length <= 0) {
            return false;
        }

        // The name is built per run, so each backup goes to its own file named backup_ followed by
        // the timestamp.
        final String fileName = "backup_" + ServiceUtils.getTimestamp() + ".json";

        final File directory = activity.getExternalFilesDir(null);
        if (directory != null) {
            // An existing directory passes, and a missing one passes only if mkdirs creates it.
            if (!directory.isDirectory() && !directory.mkdirs()) {
                return false;
            }
        }

        final BackupData backupData = new BackupData(groupEntries);
        final File fileToWrite = new File(directory, fileName);
        // try-with-resources closes the sink even when writing throws.
        try (BufferedSink sink = Okio.buffer(Okio.sink(fileToWrite))) {
            ServiceUtils.writeJson(sink, backupData);
            sink.flush();
            sink.close();
            return true;
        } catch (final IOException e) {
            // Open, write, flush and close failures reach this handler and give false.
            LogDispatcher.log(Log.WARN, "BackupAsyncTask", "An error occurred during backup", e);
            return false;
        }
    }

    @Override
    public void onPostExecute(final Boolean success) {
        final BaseActivity activity = this.activityRef.get();
        if (activity != null) {
            final View view = activity.getCoordinatorLayout();
            // Falls back to the main view when the activity has no coordinator layout, and throws
            // if it has neither.
            final View coordinatorLayout = view != null ? view : activity.getMainView();
            if (coordinatorLayout == null) {
                throw new IllegalStateException("Root layout is null");
            }

            // Chooses the success or failure text from the result of doInBackground.
            final int message = success ? StringIds.backup_success : StringIds.backup_failure;
            final String text = ResourceText.getText(coordinatorLayout.getContext(), message);
            Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_LONG).show();
        }
    }
}
