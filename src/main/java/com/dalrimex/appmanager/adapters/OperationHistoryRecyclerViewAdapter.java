package com.dalrimex.appmanager.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalrimex.appmanager.models.ComponentType;
import com.dalrimex.appmanager.models.Operation;

import app.repository2.GroupEntry;
import app.resource.ids.DrawableIds;
import app.resource.ids.LayoutResources;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.report.ServiceUtils;
import app.recycler.ItemAdapter;

import java.text.SimpleDateFormat;

/**
 * {@link RecyclerView} adapter for the operation history.
 */
public class OperationHistoryRecyclerViewAdapter extends ItemAdapter
{
    // **********************
    // * STATIC CONSTRUCTS
    // **********************

    /**
     * Holds references to the views for each data item.
     */
    public static class ViewHolder extends ItemAdapter.ItemViewHolder
    {
        // **********************
        // * MEMBER VARIABLES
        // **********************

        /**
         * Application Name text {@link TextView}.
         */
        @BindView(ViewIds.textview_application_name)
        public TextView applicationNameTextView;

        /**
         * Date/Time text {@link TextView}.
         */
        @BindView(ViewIds.textview_date)
        public TextView dateTextView;

        /**
         * Description text {@link TextView}.
         */
        @BindView(ViewIds.textview_description)
        public TextView descriptionTextView;

        /**
         * Icon {@link ImageView}.
         */
        @BindView(ViewIds.imageview_icon)
        public ImageView iconImageView;

        /**
         * Name text {@link TextView}.
         */
        @BindView(ViewIds.textview_name)
        public TextView nameTextView;

        /**
         * Operation Type text {@link TextView}.
         */
        @BindView(ViewIds.textview_operation_type)
        public TextView operationTypeTextView;

        // **********************
        // * CONSTRUCTION
        // **********************

        /**
         * Main constructor.
         *
         * @param adapter The hosting {@link ItemAdapter}.
         * @param itemView The {@link View} to host.
         */
        public ViewHolder(OperationHistoryRecyclerViewAdapter adapter, View itemView)
        {
            super(adapter, itemView);
        }

        // **********************
        // * ItemViewHolder
        // **********************

        @Override
        public void bind(Object item, int position)
        {
            // Items must be GroupEntry instances; any other type throws ClassCastException here.
            final GroupEntry groupEntry = (GroupEntry) item;
            applicationNameTextView.setText(groupEntry.applicationName);
            // The holder must come from this adapter type, as onCreateViewHolder ensures, so the
            // shared date and time formats can be reached.
            final OperationHistoryRecyclerViewAdapter adapter = (OperationHistoryRecyclerViewAdapter)this.adapter;
            // Date and time are formatted separately from the same instant and joined through the
            // key_value string.
            dateTextView.setText(ServiceUtils.formatString(getContext(),
                    StringIds.key_value,
                    adapter.dateFormat.format(groupEntry.date),
                    adapter.timeFormat.format(groupEntry.date)));
            // Whole-application entries show the application's description; any other component
            // type shows its own description.
            descriptionTextView.setText(ComponentType.Application.equals(groupEntry.componentType) ? groupEntry.applicationDescription : groupEntry.componentDescription);
            this.iconImageView.setImageResource(getIcon(groupEntry));
            nameTextView.setText(groupEntry.name);
            // Operation and component type names are joined through the same key_value string as
            // the date and time.
            operationTypeTextView.setText(ServiceUtils.formatString(getContext(), StringIds.key_value, groupEntry.operation.getDisplayName(getContext()), groupEntry.componentType.getDisplayName(getContext())));
        }

        @Override
        public void initViews()
        {
            // UNUSED
        }

        /**
         * For the given {@link GroupEntry}, determines which drawable to use and returns its resource ID.
         *
         * @param entry The {@link GroupEntry} to check.
         *
         * @return The resource ID of the drawable to display.
         */
        @DrawableRes
        private int getIcon(GroupEntry entry)
        {
            final boolean enabled;

            switch (entry.operation) {
                // ClearData gets the clear-data icon whatever the component type.
                case ClearData:
                    return DrawableIds.ic_clear_data;
                case Disable:
                case Enable:
                    // Disable and Enable share this branch. Only Operation.Enable picks the enable
                    // icons, so Disable gets the disable icons.
                    enabled = Operation.Enable.equals(entry.operation);
                    switch (entry.componentType) {
                        case Activity:
                            return enabled ? DrawableIds.ic_enable_activity : DrawableIds.ic_disable_activity;
                        case Application:
                            return enabled ? DrawableIds.ic_enable_application : DrawableIds.ic_disable_application;
                        case Provider:
                            return enabled ? DrawableIds.ic_enable_provider : DrawableIds.ic_disable_provider;
                        case Receiver:
                            return enabled ? DrawableIds.ic_enable_receiver : DrawableIds.ic_disable_receiver;
                        case Service:
                            return enabled ? DrawableIds.ic_enable_service : DrawableIds.ic_disable_service;
                        default:
                            // An unmapped component type escapes from onBindViewHolder and stops
                            // the bind.
                            throw new IllegalArgumentException("No icon available for " + entry.componentType);
                    }
                case Uninstall:
                    return DrawableIds.ic_uninstall;
                // Any other operation also throws.
                default:
                    throw new IllegalStateException("How did you get here?");
            }
        }
    }

    // **********************
    // * MEMBER VARIABLES
    // **********************

    /**
     * The {@link SimpleDateFormat} pattern for the date of a {@link Operation}.
     */
    public final SimpleDateFormat dateFormat;

    /**
     * The {@link SimpleDateFormat} pattern for the time of a {@link Operation}.
     */
    public final SimpleDateFormat timeFormat;

    // **********************
    // * CONSTRUCTION
    // **********************

    /**
     * Main constructor.
     *
     * @param context The {@link android.content.Context} used for date formatting.
     */
    public OperationHistoryRecyclerViewAdapter(Context context)
    {
        // The casts require the platform formats to be SimpleDateFormat, or construction throws.
        // The formats take the context's locale and 12/24-hour setting once, at construction.
        this.dateFormat = (SimpleDateFormat)DateFormat.getDateFormat(context);
        this.timeFormat = (SimpleDateFormat)DateFormat.getTimeFormat(context);

        setHasStableIds(false);
    }

    /*
     * ItemAdapter
     */

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return new ViewHolder(this, this.inflate(LayoutResources.component_operation_record_list_item, parent, false));
    }

    @Override
    public long idOf(Object item)
    {
        // Every item reports -1, the same value as RecyclerView.NO_ID, so no item has a distinct
        // id.
        return -1L;
    }
}
