/*
 * Shows one directory at a time under the app's external files directory, in a
 * ManageFilesFragment, and acts on the files selected in it. onCreate checks storage, finds or
 * creates the root folder, and opens it only on a fresh start. Each folder the fragment later
 * reports through onDirectoryChanged replaces the fragment and goes on the back stack. Delete and
 * share reach onOptionsItemSelected from the options menu and from the bottom bar.
 * ActionModeCallback writes the active mode to both this activity and the current fragment, and
 * whether a mode is active is saved and restored across recreation.
 */
package com.dalrimex.appmanager.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.activities.AuthenticatedActivity;
import app.fragments.ManageFilesFragment;
import app.report.ServiceUtils;
import app.resource.ids.LayoutResources;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.text.ResourceText;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Stack;

/**
 * Activity which lets the user browse, delete and share the files in the app's external files
 * directory.
 *
 * @see AuthenticatedActivity
 */
public final class ManageFilesActivity extends AuthenticatedActivity implements
    BottomNavigationView.OnNavigationItemReselectedListener,
    BottomNavigationView.OnNavigationItemSelectedListener,
    ManageFilesFragment.OnDirectoryChangedListener
{

    /**
     * Single callback given to startSupportActionMode; it keeps actionMode and the fragment's own
     * reference in step with the mode's lifecycle.
     */
    public final ActionModeCallback actionModeCallback = new ActionModeCallback();

    /**
     * Bottom bar carrying delete and share; made VISIBLE when an action mode is created and GONE
     * when it ends.
     */
    @BindView(ViewIds.action_mode_buttons)
    public BottomNavigationView _actionModeButtons;

    /**
     * Non-null between onCreateActionMode and onDestroyActionMode; onSaveInstanceState stores only
     * whether it is null.
     */
    public ActionMode actionMode;
    /**
     * Root folder, assigned in onCreate; if it is null or cannot be created, the activity finishes
     * before any folder opens.
     */
    public File storageDirectory;

    /**
     * Only directories are opened; a plain file passed here is ignored. The directory is opened
     * with isInitial false.
     */
    @Override
    public void onDirectoryChanged(File newDirectory) {
        if (newDirectory.isDirectory()) {
            this.openDirectory(newDirectory, false);
        }
    }

    @Override
    public String getLogTag() {
        return ManageFilesActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_manage_files);
        setNavigationEnabled(true);

        // The context bar and its subtitle are framework views found by resource name, and
        // getIdentifier returns 0 for an unknown name, so the lookup is skipped then. START
        // truncation drops the beginning of a long subtitle so its end stays visible.
        final TextUtils.TruncateAt ellipsize = TextUtils.TruncateAt.START;

        final int action_context_bar_id =
                this.getResources().getIdentifier("action_context_bar", "id", "android");
        final int subtitle_id =
                this.getResources().getIdentifier("action_bar_subtitle", "id", "android");

        if (action_context_bar_id != 0 && subtitle_id != 0) {
            try {
                //noinspection ConstantConditions
                final ActionBarContextView action_context_bar = this.getWindow().getDecorView().findViewById(action_context_bar_id);
                if (action_context_bar != null) {
                    final TextView subtitle = action_context_bar.findViewById(subtitle_id);
                    if (subtitle != null) {
                        subtitle.setEllipsize(ellipsize);
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }

        _actionModeButtons.setOnNavigationItemReselectedListener(this);
        _actionModeButtons.setOnNavigationItemSelectedListener(this);

        // Show an error message if the external storage is unavailable
        if (!this.isExternalStorageAvailable()) {
            Toast.makeText(this, StringIds.error_external_storage_unavailable, Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }

        // getExternalFilesDir can return null when shared storage is not mounted; a missing folder
        // must be created by mkdirs, otherwise the same error is shown and the activity closes.
        this.storageDirectory = this.getExternalFilesDir(null);
        if ((this.storageDirectory == null) || (!this.storageDirectory.isDirectory() && !this.storageDirectory.mkdirs())) {
            // Show an error message if the storage directory doesn't exist and can't be created
            Toast.makeText(this, StringIds.error_external_storage_unavailable, Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }

        // On recreation the fragment manager restores the shown fragment and its back stack
        // itself, so the root is opened only on a fresh start.
        if (savedInstanceState == null) {
            this.openDirectory(this.storageDirectory, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        // Delete and share return true even with nothing selected, so the event counts as handled
        // and nothing happens.
        final int id = mi.getItemId();

        if (ViewIds.action_delete == id) {
            final ArrayList<File> files = (this.getFileListFragment()).adapter.getSelectedItems();
            if (files.size() <= 0) {
                return true;
            }

            for (File file : files) {
                if (file.isDirectory()) {
                    if (!file.isDirectory())
                        continue;

                    // Two passes: resolveQueue is used as a stack (push and pop both work at its
                    // head) to walk the tree and delete plain files; dirs records every directory,
                    // each pushed after its parent. Popping dirs then removes children before
                    // parents, so each folder is already empty when File.delete, which refuses
                    // non-empty folders, reaches it. Example: a/ holding b/ holding x deletes x
                    // during the walk, then b, then a.
                    final Stack<File> dirs = new Stack<>();
                    final LinkedList<File> resolveQueue = new LinkedList<>();

                    dirs.push(file);
                    resolveQueue.push(file);

                    while (!resolveQueue.isEmpty()) {
                        final File fileOrDirectory = resolveQueue.pop();
                        if (fileOrDirectory == null) {
                            continue;
                        }

                        // listFiles returns null on an I/O error; such entries and empty folders
                        // need no further walking.
                        final File[] tempFiles = fileOrDirectory.listFiles();
                        if ((tempFiles == null) || (tempFiles.length <= 0)) {
                            continue;
                        }

                        for (File resolvedFile : tempFiles) {
                            if (resolvedFile.isDirectory()) {
                                dirs.push(resolvedFile);
                                resolveQueue.push(resolvedFile);
                            } else {
                                //noinspection ResultOfMethodCallIgnored
                                resolvedFile.delete();
                            }
                        }
                    }

                    while (!dirs.empty()) {
                        final File temp = dirs.pop();
                        if (temp == null) {
                            continue;
                        }

                        //noinspection ResultOfMethodCallIgnored
                        temp.delete();
                    }
                } else {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }
            return true;
        } else if (ViewIds.action_share == id) {
            final ArrayList<File> files = (this.getFileListFragment()).adapter.getSelectedItems();
            if (files.size() <= 0) {
                return true;
            }
            // FileProvider.getUriForFile throws IllegalArgumentException for a file outside the
            // paths configured for this authority.
            final String authority = ResourceText.getText(this, StringIds.file_provider_authority);
            final ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);

            final CharSequence chooserTitle = getText(StringIds.share);
            builder.setType("application/octet-stream");

            // One file goes out as a single SEND in EXTRA_STREAM; several go out as SEND_MULTIPLE
            // with all URIs in an EXTRA_STREAM list.
            for (File file : files) {
                final Uri uri = FileProvider.getUriForFile(this, authority, file);
                builder.addStream(uri);
            }

            final Intent chooser = Intent.createChooser(builder.getIntent(), chooserTitle);
            chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            this.startActivity(chooser);
            return true;
        }
        return super.onOptionsItemSelected(mi);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Same key as in onSaveInstanceState. Restarting the mode runs onCreateActionMode again,
        // which shows the bottom bar and gives the fragment its reference before the title is
        // updated.
        if (ServiceUtils.getBooleanValue(savedInstanceState, "com.dalrimex.appmanager.extra.ACTION_MODE_ENABLED", false)) {
            this.startSupportActionMode(actionModeCallback);
            this.getFileListFragment().updateActionModeTitle();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("com.dalrimex.appmanager.extra.ACTION_MODE_ENABLED", this.actionMode != null);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onNavigationItemReselected(MenuItem menuItem) {
        // Tapping the already selected bottom item must act again, so it runs the same handler as
        // a first selection.
        this.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        return this.onOptionsItemSelected(menuItem);
    }

    public final ManageFilesFragment getFileListFragment() {
        // Whatever fragment sits in primary_content, cast to ManageFilesFragment; null if none is
        // attached yet.
        return (ManageFilesFragment) this.getSupportFragmentManager().findFragmentById(ViewIds.primary_content);
    }

    public final void openDirectory(File directory, boolean isInitial) {
        this.setActionBarTitle(directory.getAbsolutePath());

        final FragmentManager mgr = this.getSupportFragmentManager();
        final FragmentTransaction trx = mgr.beginTransaction();
        final String absolutePath = directory.getAbsolutePath();
        final Fragment fragment = new ManageFilesFragment();
        final Bundle args = new Bundle();
        // The fragment learns its folder only from this argument, which is kept with the fragment
        // across recreation.
        args.putString("com.dalrimex.appmanager.extra.DIRECTORY", absolutePath);
        fragment.setArguments(args);
        trx.replace(ViewIds.primary_content, fragment);
        // Non-initial folders go on the back stack, so Back returns to the previous folder; the
        // root does not, so Back from it leaves the activity.
        if (!isInitial) {
            trx.addToBackStack(null);
        }
        trx.commit();
    }

    /**
     * ActionMode callback which shows the action mode buttons while the action mode is active and
     * clears the file selection when it ends.
     */
    public class ActionModeCallback implements ActionMode.Callback {

        public ActionModeCallback() { }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
            // Returns false: delete and share come from the bottom bar, not from the mode's own
            // menu.
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            actionMode = mode;
            _actionModeButtons.setVisibility(View.VISIBLE);
            ManageFilesActivity.this.getFileListFragment().actionMode = mode;
            return true;
        }

        /**
         * Reverses onCreateActionMode: clears both mode references, hides the buttons and drops the selection, so
         * the next action mode starts with nothing selected.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            _actionModeButtons.setVisibility(View.GONE);
            final ManageFilesFragment fileListFragment = ManageFilesActivity.this.getFileListFragment();
            fileListFragment.actionMode = null;
            fileListFragment.adapter.clearSelection();
        }
    }
}
