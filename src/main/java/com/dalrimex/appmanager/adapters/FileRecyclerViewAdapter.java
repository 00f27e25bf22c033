/*
 * Lists files in a selectable RecyclerView, one row per File showing a type icon, the name, the
 * modification date and time, and a readable size. The constructor captures the device's date and
 * time formats and builds a FileSelectionPolicy, which the selection tracker gets from
 * getSelectionPolicy. When multiSelectEnabled is false, that policy refuses every state change. A
 * selection observer stores the last toggled position in checkedPosition, and ViewHolder.bindItem
 * plays the check animation once for that row.
 */
package com.dalrimex.appmanager.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.report.ServiceUtils;
import app.resource.ids.DrawableIds;
import app.resource.ids.LayoutResources;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.base.ui.adapter.SelectableItemAdapter;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * {@link androidx.recyclerview.widget.RecyclerView.Adapter} for feeding
 * {@link File} objects into a selectable list.
 */
public class FileRecyclerViewAdapter extends SelectableItemAdapter<File, FileRecyclerViewAdapter>
{
    /**
     * Formatter for dates.
     */
    public final SimpleDateFormat dateFormat;

    /**
     * Formatter for times.
     */
    public final SimpleDateFormat timeFormat;

    /**
     * Current checked position in adapter.
     */
    public int checkedPosition = RecyclerView.NO_POSITION;

    /**
     * Custom policy for how items in the list can be selected.
     */
    public FileSelectionPolicy selectionPolicy;

    public FileRecyclerViewAdapter(@NonNull Context context, boolean multiSelectEnabled)
    {
        selectionPolicy = new FileSelectionPolicy(multiSelectEnabled);

        // Both formats follow the device's locale, and the time format follows its 12- or 24-hour
        // setting; the casts require SimpleDateFormat instances.
        dateFormat = (SimpleDateFormat)DateFormat.getDateFormat(context);
        timeFormat = (SimpleDateFormat)DateFormat.getTimeFormat(context);

        // Stable ids let the tracker key files by getItemId instead of by position.
        setHasStableIds(true);
    }

    @Override
    public void onAttachedToRecyclerView(String listName, @NonNull RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(listName, recyclerView);

        getSelectionTracker().addObserver(new SelectionTracker.SelectionObserver<Long>()
        {
            private boolean hadMultiple = false;

            @Override
            public void onItemStateChanged(@NonNull Long key, boolean selected)
            {
                // Records the toggled row so that its next bind animates.
                checkedPosition = positionOfId(key);
            }

            @Override
            public void onSelectionChanged()
            {
                final int selectionSize = getVisibleItems().size();
                // The field is reset only when the count falls to zero after being above one; 1
                // then 0 leaves it set.
                if(selectionSize <= 0 && hadMultiple)
                {
                    checkedPosition = RecyclerView.NO_POSITION;
                }
                hadMultiple = selectionSize > 1;
            }
        });
    }

    @Override
    public SelectableViewHolder<File, FileRecyclerViewAdapter> onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // All rows share one layout, so viewType is not used.
        return new ViewHolder(this, inflate(LayoutResources.file_recycler_view_item, parent, false));
    }

    public void setItems(ArrayList<File> items)
    {
        updateItems(items);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Same holder and layout as onCreateItemViewHolder.
        return new ViewHolder(this, inflate(LayoutResources.file_recycler_view_item, parent, false));
    }

    @Override
    public long getItemId(Object item) {
        // File.hashCode is based on the path, so two File objects for the same path share an id.
        return item.hashCode();
    }

    @Override
    public SelectionTracker.SelectionPredicate<Long> getSelectionPolicy()
    {
        // Returns the policy built in the constructor; reassigning selectionPolicy changes what
        // the tracker is given.
        return selectionPolicy;
    }

    /**
     * Custom {@link SelectionTracker.SelectionPredicate} that dictates which items can be selected in the list.
     */
    public class FileSelectionPolicy extends SelectionTracker.SelectionPredicate<Long>
    {
        /**
         * Whether items can be selected at all.
         */
        public final boolean multiSelectEnabled;

        public FileSelectionPolicy(boolean multiSelectEnabled)
        {
            this.multiSelectEnabled = multiSelectEnabled;
        }

        @Override
        public boolean canSelectMultiple()
        {
            // Multiple selection is allowed whenever any selection is allowed; the per-item checks
            // below decide that.
            return true;
        }

        @Override
        public boolean canSetStateAtPosition(int position, boolean selected)
        {
            // Both checks must pass. A position with no item, or multiSelectEnabled false, blocks
            // selecting and deselecting alike.
            return getItem(position) != null && multiSelectEnabled;
        }

        @Override
        public boolean canSetStateForKey(@NonNull Long key, boolean selected)
        {
            // Applies the same rule to tracker keys, resolved through getItemById.
            return getItemById(key) != null && multiSelectEnabled;
        }
    }

    /**
     * View holder for {@link File} items.
     */
    public static class ViewHolder extends SelectableViewHolder<File, FileRecyclerViewAdapter>
    {
        @BindView(ViewIds.imageview_checked)
        public ImageView checkedImageView;

        @BindView(ViewIds.textview_date)
        public TextView dateTextView;

        @BindView(ViewIds.textview_filename)
        public TextView fileNameTextView;

        @BindView(ViewIds.imageview_filetype)
        public ImageView fileTypeImageView;

        @BindView(ViewIds.textview_size)
        public TextView sizeTextView;

        public ViewHolder(@NonNull FileRecyclerViewAdapter adapter, @NonNull View rootView)
        {
            super(adapter, rootView);

            checkedImageView.setAlpha(0.0f);

            // A tap on the file type icon passes this holder's position to onItemClick.
            fileTypeImageView.setOnClickListener(this::onIconClick);
        }

        // Click events
        public void onIconClick(View v)
        {
            adapter.onItemClick(position);
        }

        @Override
        public void bindItem(@NonNull File file, int position)
        {
            rootView.setActivated(isSelected());

            final int iconResId;
            // Directories always get the folder icon; other files are sorted by extension.
            if(file.isDirectory())
            {
                iconResId = DrawableIds.ic_folder;
            }
            else
            {
                // Lower-cased text after the last dot, empty when there is none.
                final String name = file.getName();
                String fileExtension = "";
                if(!ServiceUtils.isEmpty(name))
                {
                    final String lowerCaseName = name.toLowerCase();
                    final int dotIndex = lowerCaseName.lastIndexOf('.');
                    // The dot must not be the last character. "Photo.JPG" gives "jpg", "notes."
                    // and "README" give "", and ".png" gives "png".
                    if(dotIndex >= 0 && dotIndex < lowerCaseName.length() - 1)
                    {
                        fileExtension = lowerCaseName.substring(dotIndex + 1);
                    }
                }

                // Empty and unlisted extensions get the document icon; for example, "jpg" gets the
                // image icon and "pdf" gets the document icon.
                switch(fileExtension)
                {
                    case "jpg":
                    case "jpeg":
                    case "gif":
                    case "svg":
                    case "png":
                        iconResId = DrawableIds.ic_image;
                        break;
                    default:
                        iconResId = DrawableIds.ic_document;
                        break;
                }
            }

            final Date lastModified = new Date(file.lastModified());
            // The formatted date and time are filled into the key_value string through
            // formatDateAndTime. File.lastModified returns 0 for a missing file, so that file
            // shows the epoch.
            dateTextView.setText(ServiceUtils.formatDateAndTime(getContext(), StringIds.key_value, adapter.dateFormat.format(lastModified), adapter.timeFormat.format(lastModified)));

            fileTypeImageView.setImageResource(iconResId);

            fileNameTextView.setText(file.getName());

            String fileSize = "";
            // Directories get empty size text.
            if(!file.isDirectory())
            {
                final long bytes = file.length();
                final DecimalFormat dec = new DecimalFormat("#.##");
                final long absBytes = Math.abs(bytes);

                // The thresholds are strict, so exactly 1024 bytes shows "1024 B" and 1536 bytes
                // shows "1.5 KB". The "#.##" pattern keeps up to two decimals and drops trailing
                // zeros, so 1572864 bytes shows "1.5 MB".
                if(absBytes > 1099511627776L)
                {
                    // Get terabytes
                    fileSize = dec.format(bytes / 1099511627776.0) + " TB";
                }
                else if(absBytes > 1073741824L)
                {
                    // Get gigabytes
                    fileSize = dec.format(bytes / 1073741824.0) + " GB";
                }
                else if(absBytes > 1048576L)
                {
                    // Get megabytes
                    fileSize = dec.format(bytes / 1048576.0) + " MB";
                }
                else if(absBytes > 1024L)
                {
                    // Get kilobytes.
                    fileSize = dec.format(bytes / 1024.0) + " KB";
                }
                else
                {
                    // Get bytes
                    fileSize = dec.format(bytes) + " B";
                }
            }

            sizeTextView.setText(fileSize);

            // Handles animation of checking and un-checking items.
            if(isSelected())
            {

                // Only the last toggled position animates, and it then clears the field so later
                // rebinds set the alphas directly.
                if(adapter.checkedPosition == position)
                {
                    ServiceUtils.animateCheck(getContext(),checkedImageView, fileTypeImageView, false);
                    adapter.checkedPosition = RecyclerView.NO_POSITION;
                }
                else
                {
                    checkedImageView.setAlpha(1.0f);
                    fileTypeImageView.setAlpha(0.0f);
                }
            }
            else
            {
                if(adapter.checkedPosition == position)
                {
                    ServiceUtils.animateCheck(getContext(), checkedImageView, fileTypeImageView, true);
                    adapter.checkedPosition = RecyclerView.NO_POSITION;
                }
                else
                {
                    checkedImageView.setAlpha(0.0f);
                    fileTypeImageView.setAlpha(1.0f);
                }
            }
        }

        /**
         * Nothing is reset here; a reused row shows its old values until bindItem, which sets
         * every view, runs.
         */
        @Override
        public void resetViews()
        {

        }
    }
}
