/*
 * Shows app items as selectable RecyclerView rows, each with an icon, label, description and
 * status icons. A selection observer added in onAttachedToRecyclerView stores the position of the
 * last toggled item in checkedPosition. ViewHolder.bindItem reads that field to play the check
 * animation for that one row and then clears it. Every other row just shows the checked or
 * unchecked state directly. Item ids come from hashCode, which the stable-id setting depends on.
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

import com.dalrimex.appmanager.models.ComponentType;
import com.dalrimex.appmanager.widgets.ComponentEntryStatusIconsView;

import app.resource.ids.DrawableResources;
import app.resource.ids.LayoutResources;
import app.resource.ids.ViewIds;
import app.model.AppInfo;
import app.model.AppItem;
import app.report.ServiceUtils;
import app.base.ui.adapter.SelectableItemAdapter;

import java.util.ArrayList;

/**
 * {@link androidx.recyclerview.widget.RecyclerView.Adapter} for feeding
 * component entry items into a selectable list.
 */
public class ComponentEntryRecyclerViewAdapter<T extends AppItem> extends SelectableItemAdapter<T, ComponentEntryRecyclerViewAdapter<T>>
{
    /**
     * Current checked position in adapter.
     */
    public int checkedPosition = RecyclerView.NO_POSITION;

    public ComponentEntryRecyclerViewAdapter()
    {
        // Stable ids let the selection tracker key items by the Long values getItemId returns
        // rather than by position.
        setHasStableIds(true);
    }

    @Override
    public void onAttachedToRecyclerView(String listName, @NonNull RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(listName, recyclerView);

        getSelectionTracker().addObserver(new SelectionTracker.SelectionObserver<Long>()
        {
            // True when the previous onSelectionChanged call counted more than one item, so
            // checkedPosition is cleared only when the count drops to zero from above one.
            private boolean hadMultiple = false;

            @Override
            public void onItemStateChanged(@NonNull Long key, boolean selected)
            {
                // The next bindItem for this position plays the animation; positionOfId turns the
                // tracker's id key into a row position.
                checkedPosition = positionOfId(key);
            }

            @Override
            public void onSelectionChanged()
            {
                // The count comes from getVisibleItems and is used only for the reset below.
                final int selectionSize = getVisibleItems().size();
                // Example: counts of 3 then 0 clear checkedPosition, while 1 then 0 leave it set
                // for bindItem to consume.
                if(selectionSize <= 0 && hadMultiple)
                {
                    checkedPosition = RecyclerView.NO_POSITION;
                }
                hadMultiple = selectionSize > 1;
            }
        });
    }

    @Override
    public SelectableViewHolder<T, ComponentEntryRecyclerViewAdapter<T>> onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Every row uses the component entry layout; viewType is ignored.
        return new ViewHolder(this, inflate(LayoutResources.component_entry_list_item, parent, false));
    }

    public void setItems(ArrayList<T> items)
    {
        // Ids are taken from each item's hashCode, so the items passed here need hash codes that
        // stay fixed while they are listed.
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
        // Builds the same holder and layout as onCreateItemViewHolder, so both creation paths give
        // identical rows.
        return new ComponentEntryRecyclerViewAdapter.ViewHolder(this, inflate(LayoutResources.component_entry_list_item, parent, false));
    }

    @Override
    public long getItemId(Object item) {
        // Two items with equal hash codes get the same id, and an item whose hashCode changes
        // while listed gets a new id under the tracker.
        return item.hashCode();
    }

    /**
     * View holder for component entry items.
     */
    public class ViewHolder extends SelectableViewHolder<T, ComponentEntryRecyclerViewAdapter<T>>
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

        public ViewHolder(@NonNull ComponentEntryRecyclerViewAdapter<T> adapter, @NonNull View rootView)
        {
            super(adapter, rootView);

            // The check mark starts fully transparent, so a new row shows the icon and not the
            // check mark.
            checkedImageView.setAlpha(0.0f);

            // A tap on the icon passes this holder's position to the adapter's onItemClick.
            iconImageView.setOnClickListener(this::onIconClick);

            // Placeholder text and icon fill the row until bindItem runs.
            resetViews();
        }

        // Click events
        public void onIconClick(View v)
        {
            adapter.onItemClick(position);
        }

        @Override
        public void bindItem(@NonNull T appItem, int position)
        {
            // The activated state follows isSelected, so state-based drawables on the row reflect
            // the selection.
            rootView.setActivated(isSelected());

            componentEntryStatusIcons.setComponentEntry(appItem);

            // An Application entry shows the app's own text; the other types show the component
            // info name.
            final ComponentType type = appItem.getType();
            // Any other type leaves label and description as they were last set.
            if(type.equals(ComponentType.Application))
            {
                // This cast holds only while Application entries are always AppInfo items.
                final AppInfo app = (AppInfo)appItem;

                descriptionTextView.setText(app.getDescription());

                labelTextView.setText(app.label);
                labelTextView.setTextColor(app.getLabelColor(getContext(),false));
            }
            else if(type == ComponentType.Activity || type == ComponentType.Provider || type == ComponentType.Receiver || type == ComponentType.Service)
            {
                descriptionTextView.setText(appItem.info.name);

                labelTextView.setText(appItem.label);
            }

            // With a null icon the view keeps its previous drawable: either the launcher
            // placeholder or an icon from an earlier bind.
            Drawable icon = appItem.getIcon(getContext().getPackageManager());
            if(icon != null)
            {
                iconImageView.setImageDrawable(icon);
            }

            // Handles animation of checking and un-checking items.
            if(isSelected())
            {

                // Only the row whose position matches the last toggled one animates. For example,
                // after row 4 is toggled, checkedPosition is 4, so row 4 animates and other rows
                // just set their alphas.
                if(adapter.checkedPosition == position)
                {
                    // The last argument is false when moving into the selected state and true when
                    // moving out of it.
                    ServiceUtils.animateCheck(getContext(),checkedImageView, iconImageView, false);
                    // Clearing the field makes the animation happen once, so a later rebind of the
                    // same row sets the alphas directly.
                    adapter.checkedPosition = RecyclerView.NO_POSITION;
                }
                else
                {
                    // The check mark and the icon swap only by alpha: selected means the check
                    // mark is fully shown and the icon is hidden.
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

        /**
         * Returns the row to empty text, hidden status icons and the launcher placeholder icon.
         */
        @Override
        public void resetViews()
        {
            componentEntryStatusIcons.hideAllIcons();

            descriptionTextView.setText("");

            iconImageView.setImageResource(DrawableResources.ic_launcher_round);

            labelTextView.setText("");
        }
    }
}
