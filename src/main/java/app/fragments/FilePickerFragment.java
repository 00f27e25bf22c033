package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrimex.appmanager.adapters.FileRecyclerViewAdapter;
import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;

import app.callback.OnItemIdFilter;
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
 * {@link BaseFragment} subclass that displays a list of files and directories.
 */
public class FilePickerFragment extends BaseFragment implements OnItemIdListener, OnItemIdFilter {

    /**
     * {@link OnFileSelectedListener} instance that will be notified upon user selection.
     */
    public OnFileSelectedListener listener;

    /**
     * Directory that is scanned for files.
     */
    public String directory;

    /**
     * {@link ArrayList} containing files for the selected directory.
     */
    public final ArrayList<File> files = new ArrayList();

    /**
     * {@link FileRecyclerViewAdapter} that represents the user interface.
     */
    public FileRecyclerViewAdapter adapter;

    @Override
    public boolean test(final int position, final long itemId) {
        return false;
    }

    @Override
    public String getLogTag() {
        return "FilePickerFragment";
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // The listener is set only when the host implements OnFileSelectedListener. Otherwise
        // selections are ignored.
        if (context instanceof OnFileSelectedListener) {
            listener = (OnFileSelectedListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();

        if (null != args) {
            directory = args.getString("com.dalrimex.appmanager.extra.DIRECTORY");
        }

        // A missing directory leaves the list empty, so the empty view is shown. listFiles returns
        // null when the path is not a readable directory.
        if (!ServiceUtils.isEmpty(directory)) {
            final File[] filesArray = new File(directory).listFiles();

            if (filesArray != null) {
                // The list is sorted with FileComparator once, at creation. It is not refreshed
                // later.
                Arrays.sort(filesArray, new FileComparator());
                Collections.addAll(files, filesArray);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View contentView = inflater.inflate(LayoutResources.file_picker_fragment, container, false);
        final Context context = requireContext();
        adapter = new FileRecyclerViewAdapter(context, false);
        adapter.setItems(files);

        final EmptyRecyclerView recyclerView = contentView.findViewById(ViewIds.recyclerview);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(contentView.findViewById(android.R.id.empty));
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached host is never called back.
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are attached in onStart, after onCreateView has created the adapter.
        adapter.clickListener = this;
        adapter.longClickListener = this;
    }

    @Override
    public void onItemIdChanged(final int position, final long itemId) {
        // The item is looked up by position, not by itemId.
        final File file = adapter.getItem(position);

        if (null != listener) {
            listener.onFileSelected(file);
        }
    }

    /**
     * Callback interface that's notified when the user selects a file.
     */
    public interface OnFileSelectedListener {

        /**
         * Called upon user selection.
         * @param file {@link File} that was selected or clicked.
         */
        void onFileSelected(@NonNull File file);
    }
}
