/*
 * Shows favorite groups as one flat list in which each group's header row is followed by one row
 * per app in that group. setItems flattens the groups, getItemViewType marks headers as type 2 and
 * apps as type 1, and onCreateItemViewHolder picks the holder from that type. A selection observer
 * does the same selection change to each app of a header that is selected or deselected, and it
 * stores the toggled position in checkedPosition. ApplicationViewHolder.bindItem uses that
 * position to animate the row once. getVisibleItems drops headers, so only apps count toward the
 * observer's selection size.
 */
package com.dalrimex.appmanager.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalrimex.appmanager.widgets.ComponentEntryStatusIconsView;
import com.google.android.material.button.MaterialButton;

import app.resource.ids.DrawableResources;
import app.resource.ids.LayoutResources;
import app.resource.ids.ViewIds;
import app.model.AppInfo;
import app.models.AppGroup;
import app.report.ServiceUtils;
import app.base.ui.adapter.SelectableItemAdapter;

import java.util.ArrayList;

/**
 * {@link androidx.recyclerview.widget.RecyclerView.Adapter} for feeding
 * favorite groups and their applications into a selectable list.
 */
public class FavoritesRecyclerViewAdapter extends SelectableItemAdapter<Object, FavoritesRecyclerViewAdapter>
{
    /**
     * Current checked position in adapter.
     */
    public int checkedPosition = RecyclerView.NO_POSITION;

    public FavoritesRecyclerViewAdapter()
    {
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
                checkedPosition = positionOfId(key);

                // The item is looked up by tracker key. A header toggle spreads to every app in
                // its group, while an app toggle affects only that app.
                final Object item = getItemById(key);
                if(item instanceof AppGroup)
                {
                    final AppGroup appGroup = (AppGroup)item;
                    // group.apps holds the same objects that setItems added after the header, so
                    // they resolve to the same list items.
                    for(AppInfo app : appGroup.apps)
                    {
                        if(selected)
                        {
                            selectItem(app);
                        }
                        else
                        {
                            deselectItem(app);
                        }
                    }
                }
            }

            @Override
            public void onSelectionChanged()
            {
                // Headers are filtered out by getVisibleItems, so a group header plus two selected
                // apps counts as 2, not 3.
                final int selectionSize = getVisibleItems().size();
                if(selectionSize <= 0 && hadMultiple)
                {
                    checkedPosition = RecyclerView.NO_POSITION;
                }
                hadMultiple = selectionSize > 1;
            }
        });
    }

    @Override
    public SelectableViewHolder<Object, FavoritesRecyclerViewAdapter> onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // View type 2 is a group header.
        if(2 == viewType)
        {
            return new GroupViewHolder(this, inflate(LayoutResources.favorite_group, parent, false));
        }

        // App rows use the component entry layout.
        return new ApplicationViewHolder(this, inflate(LayoutResources.component_entry_list_item, parent, false));
    }

    public void setItems(ArrayList<AppGroup> groups)
    {
        // Example: groups G1 {A, B} and G2 {C} become [G1, A, B, G2, C]. An empty group adds only
        // its header, and an app in two groups appears once under each group.
        final ArrayList<Object> items = new ArrayList<>();

        for(AppGroup group : groups)
        {
            items.add(group);
            items.addAll(group.apps);
        }

        updateItems(items);
    }

    @Override
    public int getItemViewType(int position)
    {
        // 2 for groups, 1 for applications.
        if(getItem(position) instanceof AppGroup) return 2;

        return 1;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Delegates so that the view type picks the holder on this path as well.
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public long getItemId(Object item) {
        // Ids come from hashCode, so a group and its apps need hash codes that stay fixed while
        // they are listed.
        return item.hashCode();
    }

    @Override
    public ArrayList<Object> getVisibleItems()
    {
        // Keeps only AppInfo items in their order; for example, [G1, A, B] becomes [A, B].
        final ArrayList<Object> visibleItems = super.getVisibleItems();

        final ArrayList<Object> returnItems = new ArrayList<>(visibleItems.size());

        for(Object item : visibleItems)
        {
            if(item instanceof AppInfo)
            {
                returnItems.add(item);
            }
        }

        return returnItems;
    }

    /**
     * Header row for one group, showing the group name on a button.
     */
    public static class GroupViewHolder extends SelectableViewHolder<Object, FavoritesRecyclerViewAdapter>
    {
        @BindView(ViewIds.button_select_group)
        public MaterialButton buttonSelectGroup;

        public GroupViewHolder(@NonNull FavoritesRecyclerViewAdapter adapter, @NonNull View rootView)
        {
            super(adapter, rootView);

            // Only the button, not the whole row, passes this holder's position to onItemClick.
            buttonSelectGroup.setOnClickListener(this::onGroupClick);

            resetViews();
        }

        public void onGroupClick(View v)
        {
            adapter.onItemClick(position);
        }

        @Override
        public void bindItem(@NonNull Object item, int position)
        {
            rootView.setActivated(isSelected());

            // The cast holds because type 2 holders are created only for positions holding an
            // AppGroup.
            final AppGroup group = (AppGroup)item;

            buttonSelectGroup.setText(group.name);
        }

        @Override
        public void resetViews()
        {
            buttonSelectGroup.setText("");
        }
    }

    /**
     * View holder for application items.
     */
    public static class ApplicationViewHolder extends SelectableViewHolder<Object, FavoritesRecyclerViewAdapter>
    {
        @BindView(ViewIds.imageview_checked)
        public ImageView checkedImageView;

        @BindView(ViewIds.component_entry_status_icons)
        public ComponentEntryStatusIconsView componentEntryStatusIcons;

        @BindView(ViewIds.textview_description)
        public TextView descriptionTextView;

        @BindView(ViewIds.imageview_icon)
        public ImageView iconImageView;

        @BindView(ViewIds.textview_label)
        public TextView labelTextView;

        public ApplicationViewHolder(@NonNull FavoritesRecyclerViewAdapter adapter, @NonNull View rootView)
        {
            super(adapter, rootView);

            checkedImageView.setAlpha(0.0f);

            iconImageView.setOnClickListener(this::onIconClick);

            resetViews();
        }

        // Click events
        public void onIconClick(View v)
        {
            adapter.onItemClick(position);
        }

        @Override
        public void bindItem(@NonNull Object item, int position)
        {
            rootView.setActivated(isSelected());

            // The cast holds because setItems adds only groups and their AppInfo apps, and groups
            // always get type 2 holders.
            final AppInfo appItem = (AppInfo) item;

            componentEntryStatusIcons.setComponentEntry(appItem);

            descriptionTextView.setText(appItem.getDescription());

            labelTextView.setText(appItem.label);
            labelTextView.setTextColor(appItem.getLabelColor(getContext(),false));

            Drawable icon = appItem.getIcon(getContext().getPackageManager());
            if(icon != null)
            {
                iconImageView.setImageDrawable(icon);
            }

            // Handles animation of checking and un-checking items.
            if(isSelected())
            {

                // Same one-time animation rule as the component entry rows: only the last toggled
                // position animates, and every other row sets its alphas directly.
                if(adapter.checkedPosition == position)
                {
                    ServiceUtils.animateCheck(getContext(),checkedImageView, iconImageView, false);
                    // Clearing the field stops a rebind of this row from animating again.
                    adapter.checkedPosition = RecyclerView.NO_POSITION;
                }
                else
                {
                    checkedImageView.setAlpha(1.0f);
                    iconImageView.setAlpha(0.0f);
                }
            }
            else
            {
                if(adapter.checkedPosition == position)
                {
                    ServiceUtils.animateCheck(getContext(), checkedImageView, iconImageView, true);
                    adapter.checkedPosition = RecyclerView.NO_POSITION;
                }
                else
                {
                    checkedImageView.setAlpha(0.0f);
                    iconImageView.setAlpha(1.0f);
                }
            }
        }

        @Override
        public void resetViews()
        {
            componentEntryStatusIcons.hideAllIcons();

            descriptionTextView.setText("");

            // The launcher placeholder stays until bindItem gets a non-null icon.
            iconImageView.setImageResource(DrawableResources.ic_launcher_round);

            labelTextView.setText("");
        }
    }
}
