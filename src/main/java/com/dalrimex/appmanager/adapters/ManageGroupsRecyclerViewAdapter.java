/*
 * Lists repository groups as selectable rows that each show only the group's name, with one layout
 * for every row. Stable ids come from each Group's id field, so the tracker treats two Group
 * objects with the same id as one item.
 */
package com.dalrimex.appmanager.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import butterknife.BindView;

import app.resource.ids.LayoutResources;
import app.resource.ids.ViewIds;
import app.repository2.Group;
import app.base.ui.adapter.SelectableItemAdapter;

/**
 * {@link SelectableItemAdapter} implementation that feeds {@link Group} objects into a list.
 */
public class ManageGroupsRecyclerViewAdapter extends SelectableItemAdapter<Group, ManageGroupsRecyclerViewAdapter>
{

    public ManageGroupsRecyclerViewAdapter()
    {
        setHasStableIds(true);
    }

    @Override
    public SelectableViewHolder<Group, ManageGroupsRecyclerViewAdapter> onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new ViewHolder(this, inflate(LayoutResources.group_list_item, parent, false));
    }

    @Override
    public long getItemId(Object item)
    {
        // Every item must be a Group; any other object throws ClassCastException.
        return ((Group)item).id;
    }

    /**
     * View holder object which presents data for an individual {@link Group} object.
     */
    public static class ViewHolder extends SelectableViewHolder<Group, ManageGroupsRecyclerViewAdapter>
    {
        @BindView(ViewIds.textview_name)
        public TextView nameTextView;

        public ViewHolder(@NonNull ManageGroupsRecyclerViewAdapter adapter, @NonNull View rootView)
        {
            super(adapter, rootView);
        }

        @Override
        public void bindItem(Group item, int position)
        {
            // Only the name text is bound for each group.
            nameTextView.setText(item.name);
        }

        /**
         * Nothing is cleared; a reused row keeps its old name until bindItem sets the new one.
         */
        @Override
        public void resetViews()
        {

        }
    }
}
