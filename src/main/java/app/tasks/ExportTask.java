/*
 * Writes the applications given to execute into a JSON file named by the caller in the activity's
 * external files directory on a background thread, then shows a long snackbar on the UI thread.
 * doInBackground returns false when the activity is gone, no applications were passed, the
 * directory cannot be created or writing fails; otherwise it returns true and onPostExecute shows
 * the export success text.
 */
package app.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import app.model.AppInfo;
import com.example.appmanager.models.ExportData;
import app.resource.ids.StringIds;
import app.base.BaseActivity;
import app.logging.LogDispatcher;
import app.text.ResourceText;
import app.report.ServiceUtils;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import okio.BufferedSink;
import okio.Okio;

/**
 * Export task that writes applications to a JSON file in the external files directory.
 */
public final class ExportTask extends AsyncTask<AppInfo, Void, Boolean> {

    /**
     * Weak reference to activity.
     */
    public final WeakReference<BaseActivity> activityRef;

    /**
     * Export file name.
     */
    public final String fileName;

    /**
     * Constructor.
     *
     * @param activity {@link BaseActivity} to provide context
     * @param fileName Export file name
     */
    public ExportTask(final BaseActivity activity, final String fileName) {
        super();
        // Held weakly so a pending task does not keep the activity alive.
        this.activityRef = new WeakReference<>(activity);
        // Used as given; doInBackground adds the extension to a local copy, so this field never
        // changes.
        this.fileName = fileName;
    }

    @Override
    public Boolean doInBackground(final AppInfo... applicationInfos) {
        final BaseActivity activity = this.activityRef.get();
        // The activity may have been collected before the background work started.
        if (activity == null) {
            return false;
        } else if (applicationInfos == null || applicationInfos.length <= 0) {
            return false;
        }

        // A local copy lets the extension be appended without changing the field.
        String fileName = this.fileName;

        final File directory = activity.getExternalFilesDir(null);
        if (directory != null) {
            // An existing directory passes, and a missing one passes only if mkdirs creates it.
            if (!directory.isDirectory() && !directory.mkdirs()) {
                return false;
            }
        }

        // The check ignores case, so "apps" becomes "apps.json" while "List.JSON" stays as it is.
        if (!fileName.toLowerCase().endsWith(".json")) {
            fileName = fileName + ".json";
        }

        final ExportData exportData = new ExportData(applicationInfos);
        final File fileToWrite = new File(directory, fileName);
        // try-with-resources closes the sink even when writing throws.
        try (BufferedSink sink = Okio.buffer(Okio.sink(fileToWrite))) {
            ServiceUtils.writeJson(sink, exportData);
            sink.flush();
            sink.close();
            return true;
        } catch (final IOException e) {
            // Open, write, flush and close failures reach this handler and give false.
            LogDispatcher.log(Log.WARN, "ExportAsyncTask", "An error occurred during export", e);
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
            final int message = success ? StringIds.export_success : StringIds.export_failure;
            final String text = ResourceText.getText(coordinatorLayout.getContext(), message);
            Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_LONG).show();
        }
    }
}
