package com.dalrimex.appmanager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.activities.AuthenticatedActivity;
import app.fragments.FilePickerFragment;
import app.report.ServiceUtils;
import app.resource.ids.LayoutResources;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.text.ResourceText;

import java.io.File;

/**
 * Browses from the app's external files directory. A picked file's absolute path is returned under
 * the FILE extra with RESULT_OK.
 */
public final class FilePickerActivity extends AuthenticatedActivity implements FilePickerFragment.OnFileSelectedListener {

    public File externalFilesDir;

    /**
     * Starts this {@link android.app.Activity} for a result. The resultCode will be
     * {@link android.app.Activity#RESULT_OK} when a file is picked and the file's absolute path
     * will be returned to the caller.
     *
     * @param caller The {@link android.app.Activity} to start for a result from.
     * @param requestCode The request code used to identify the result.
     * @param title The title to display, or empty for the default title.
     */
    public static void start(android.app.Activity caller, int requestCode, String title) {
        caller.startActivityForResult(new Intent(caller, FilePickerActivity.class)
                .putExtra("com.dalrimex.appmanager.extra.TITLE", title), requestCode);
    }

    @Override
    public void onFileSelected(File file) {
        // User selected a directory so navigate to it by swapping to a new fragment.
        if (file.isDirectory()) {
            loadDirectory(file, false);
        } else if (file.isFile()) { // User selected a file so return it in the intent result.
            Intent intent = new Intent();
            intent.putExtra("com.dalrimex.appmanager.extra.FILE", file.getAbsolutePath());
            setResult(android.app.Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public String getLogTag() {
        return "FilePickerActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_file_picker);

        String title = ServiceUtils.getStringExtra(getIntent(), "com.dalrimex.appmanager.extra.TITLE");

        // A null or empty title falls back to key_value, formatted with the app name and files
        // strings.
        setTitle(ServiceUtils.isEmpty(title)
                ? ServiceUtils.formatString(this,
                    StringIds.key_value,
                    ResourceText.getText(this, StringIds.app_name_title),
                    ResourceText.getText(this, StringIds.files))
                : title);

        // Display the back button in the Action Bar.
        setNavigationEnabled(true);

        Toast toast;

        // If external storage is not available this activity cannot finish it's work.
        if (!isExternalStorageAvailable()) {
            toast = Toast.makeText(this, StringIds.error_external_storage_unavailable,
                    Toast.LENGTH_LONG);
            toast.show();
            finish();
            return;
        }

        // Get the app's files directory on external storage.
        this.externalFilesDir = getExternalFilesDir(null);

        // Validate it.
        if (externalFilesDir == null ||
                (!this.externalFilesDir.isDirectory() && !this.externalFilesDir.mkdirs())) {
            toast = Toast.makeText(this, StringIds.error_external_storage_unavailable,
                    Toast.LENGTH_LONG);
            toast.show();
            finish();
            return;
        }

        // After recreation the fragment manager restores the existing fragment, so it is loaded
        // only on first creation.
        if (savedInstanceState == null) {
            loadDirectory(externalFilesDir, true);
        }
    }

    /**
     * Attaches a {@link FilePickerFragment} to this activity's content area. The fragment
     * displays the directory contents.
     */
    public final void loadDirectory(File directory, boolean isInitial) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment fragment = new FilePickerFragment();
        Bundle arguments = new Bundle();
        arguments.putString("com.dalrimex.appmanager.extra.DIRECTORY", directory.getAbsolutePath());
        fragment.setArguments(arguments);

        fragmentTransaction.replace(ViewIds.primary_content, fragment);

        // Only navigated directories go on the back stack; the first directory load does not.
        if (!isInitial) {
            fragmentTransaction.addToBackStack(null);
        }

        fragmentTransaction.commit();
    }
}
