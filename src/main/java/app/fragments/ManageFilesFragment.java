package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrimex.appmanager.activities.ManageFilesActivity;
import com.dalrimex.appmanager.adapters.FileRecyclerViewAdapter;
import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;

import app.callback.OnItemIdListener;
import app.report.ServiceUtils;
import app.base.BaseFragment;
import app.resource.ids.LayoutResources;
import app.resource.ids.ViewIds;
import app.util.FileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * {@link BaseFragment} subclass that displays a file {@link RecyclerView} so the user can manage or
 * view files in a given directory.
 */
public class ManageFilesFragment extends BaseFragment implements OnItemIdListener {

    /**
     * {@link ActionMode} instance used to display user-selectable actions.
     */
    public ActionMode actionMode;

    /**
     * Directory that is scanned for files.
     */
    public String directory;

    /**
     * {@link OnDirectoryChangedListener} instance that's called to notify listeners that a new
     * directory has been selected.
     */
    public OnDirectoryChangedListener listener;

    /**
     * {@link android.os.FileObserver} instance used to watch for file I/O operations.
     */
    public DirectoryObserver observer;

    /**
     * {@link FileRecyclerViewAdapter} that represents the user interface.
     */
    public FileRecyclerViewAdapter adapter;

    /**
     * Is true if this fragment has been initialized.
     */
    public boolean initialized;

    /**
     * {@link Handler} used to execute a {@link Runnable} on the UI thread to update the UI.
     */
    public Handler handler = new Handler();

    /**
     * Updates the action mode title to the number of selected files.
     */
    public final void updateActionModeTitle() {
        if (null == actionMode) {
            return;
        }

        final String title = String.valueOf(adapter.getSelectedItems().size());
        actionMode.setTitle(title);
    }

    @Override
    public String getLogTag() {
        return "ManageFilesFragment";
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Arguments must carry a non-empty directory. The observer is only created then, and
        // onCreate, onCreateView and onDetach use it without a null check.
        final Bundle args = getArguments();

        if (null != args) {
            directory = args.getString("com.dalrimex.appmanager.extra.DIRECTORY");
        }

        if (!ServiceUtils.isEmpty(directory)) {
            observer = new DirectoryObserver(directory);
        }

        listener = ServiceUtils.cast(OnDirectoryChangedListener.class, context);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created in onCreateView, so list deliveries must come after it. The saved
        // selection is restored only on the first delivery after recreation.
        observer.changedDirectories.observe(this, (list) -> {
            // Set the list
            adapter.setItems(list);

            // Restore the previous state
            if (null != savedInstanceState && !initialized) {
                adapter.restoreState(savedInstanceState);
                initialized = true;
            }

            updateActionModeTitle();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = inflater.inflate(LayoutResources.file_picker_fragment, container, false);
        final Context context = requireContext();
        adapter = new FileRecyclerViewAdapter(context, true);
        adapter.clickListener = this;

        final EmptyRecyclerView recyclerView = contentView.findViewById(ViewIds.recyclerview);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(contentView.findViewById(android.R.id.empty));
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
        adapter.onAttachedToRecyclerView(getLogTag(), recyclerView);
        // Mirrors the selection handling of ApplicationDetailsFragment. On the first selection,
        // the title is updated through the activity's file list fragment.
        adapter.getSelectionTracker().addObserver(new SelectionTracker.SelectionObserver<Long>() {
            @Override
            public void onSelectionChanged() {
                if (adapter.hasSelection() && null == actionMode) {
                    final ManageFilesActivity activity = ServiceUtils.cast(ManageFilesActivity.class, getActivity());

                    if (null != activity) {
                        activity.startSupportActionMode(activity.actionModeCallback);
                        activity.getFileListFragment().updateActionModeTitle();
                    }

                    return;
                } else if (!adapter.hasSelection() && null != actionMode) {
                    actionMode.finish();
                    return;
                }

                updateActionModeTitle();
            }
        });

        // startWatching refreshes first, so the listing is published before any event arrives.
        // Watching stops in onDetach.
        observer.startWatching();
        return contentView;
    }

    @Override
    public void onDetach() {
        observer.stopWatching();
        listener = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        outState.putBoolean("com.dalrimex.appmanager.extra.ACTION_MODE_ENABLED", null != actionMode);

        if (null != adapter) {
            adapter.saveState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemIdChanged(final int position, final long itemId) {
        final File file = adapter.getItemById(itemId);

        // Taps do nothing while action mode is active. Directories navigate through the listener
        // instead of being selected, and only files toggle selection.
        if (null == actionMode && null != file) {
            if (file.isDirectory()) {
                if (null != listener) {
                    listener.onDirectoryChanged(file);
                }

                return;
            }

            adapter.toggleSelection(itemId);
        }
    }

    /**
     * Extended {@link FileObserver} implementation that will refresh the file listing.
     */
    public class DirectoryObserver extends FileObserver {

        /**
         * {@link File} instance that represents the root directory.
         */
        public final File root;

        /**
         * {@link MutableLiveData} instance containing updates.
         */
        public final MutableLiveData<ArrayList<File>> changedDirectories = new MutableLiveData<>();

        /**
         * {@link FileComparator} instance used to sort the list.
         */
        public FileComparator sorter = new FileComparator();

        /**
         * Creates a new instance of the {@link DirectoryObserver} class with a given path.
         * @param path The directory path.
         */
        public DirectoryObserver(final String path) {
            // Watches content changes, renames in and out, creation, deletion and deletion of the
            // watched directory itself.
            super(path, FileObserver.MODIFY | FileObserver.MOVED_FROM | FileObserver.MOVED_TO
                    | FileObserver.CREATE | FileObserver.DELETE | FileObserver.DELETE_SELF);
            root = new File(path);
        }

        /**
         * Refresh the directory files.
         */
        public final void refresh() {
            // Create a new list with the files
            final ArrayList<File> files = new ArrayList();
            // A null listing, for example after the directory was deleted, publishes an empty
            // list.
            final File[] filesArray = root.listFiles();

            if (null != filesArray) {
                Arrays.sort(filesArray, sorter);
                Collections.addAll(files, filesArray);
            }

            changedDirectories.postValue(files);
        }

        @Override
        public void onEvent(final int event, @Nullable final String path) {
            // FileObserver delivers events on its own thread, so the adapter update for a deleted
            // entry is posted to the handler. Every event, of any kind, ends with a full refresh.
            switch (event) {
                case FileObserver.DELETE: {
                    if (!ServiceUtils.isEmpty(path)) {
                        handler.post(() -> adapter.updateItem(new File(root, path)));
                    }

                    break;
                }
                default: {
                    break;
                }
            }

            refresh();
        }

        @Override
        public void startWatching() {
            refresh();
            super.startWatching();
        }
    }

    /**
     * Callback interface that's notified when the user selects a directory.
     */
    public interface OnDirectoryChangedListener {

        /**
         * Called when the user navigates to the specified directory.
         * @param directory {@link File} that represents the targeted directory.
         */
        void onDirectoryChanged(@NonNull File directory);
    }
}
