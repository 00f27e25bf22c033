/*
 * Holds the items of a RecyclerView and lets the user select rows by stable id. Items live in
 * items and, keyed by id, in itemsById, and lock guards both. updateItems rebuilds the two and
 * refreshes any matching entry in selectedItems, so selected items stay current. The
 * SelectionTracker is created in onAttachedToRecyclerView(String, RecyclerView) and owns which ids
 * are selected. Its observer mirrors each change into selectedItems and redraws the affected row.
 * Before that call every selection method does nothing. View holders send taps to the adapter's
 * listeners or toggle the selection.
 */
package app.base.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.OnItemIdFilter;
import app.callback.OnItemIdListener;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose items have stable ids and can be selected. The selection is kept by
 * a {@link SelectionTracker} keyed by item id, so it survives filtering that reorders or hides
 * rows. A tap goes to {@link #clickListener}; a long tap goes to {@link #longClickListener}, or
 * toggles the selection when there is none; a tap on a row's icon toggles the selection.
 *
 * @param <T> the item type.
 * @param <A> the adapter type, handed to the view holders.
 */
public abstract class SelectableItemAdapter<T, A extends SelectableItemAdapter<T, A>> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Lock guarding the items.
     */
    public final Object lock = new Object();

    /**
     * Item click listener.
     */
    public OnItemIdListener clickListener;

    /**
     * Item long click listener; when set, it decides what a long tap does.
     */
    public OnItemIdFilter longClickListener;

    /**
     * The listed items.
     */
    public List<T> items = new ArrayList<>();

    /**
     * The listed items keyed by their ids.
     */
    public final LongSparseArray<T> itemsById = new LongSparseArray<>();

    /**
     * The selected items keyed by their ids, including those no longer listed.
     */
    public final LongSparseArray<T> selectedItems = new LongSparseArray<>();

    /**
     * The selection; null until {@link #onAttachedToRecyclerView(String, RecyclerView)}.
     */
    public SelectionTracker<Long> selectionTracker;

    /**
     * Creates the view holder for a view type.
     */
    public abstract SelectableViewHolder<T, A> onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType);

    /**
     * @return the stable id of an item.
     */
    public abstract long getItemId(Object item);

    /**
     * Delegates to the subclass; only the declared return type is wider.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because every holder comes from onCreateItemViewHolder.
        final SelectableViewHolder<T, A> itemHolder = (SelectableViewHolder<T, A>) holder;
        // The position is stored before resetViews and bindItem run, and the holder's click
        // handlers report it later.
        itemHolder.position = position;
        // Reset runs on every bind, even when getItem returns null, so a recycled row never keeps
        // the previous item's contents.
        itemHolder.resetViews();
        final T item = getItem(position);
        // getItem returns null for a position outside items. In that case the row stays reset and
        // shows nothing.
        if (item != null)
        {
            itemHolder.bindItem(item, position);
        }
    }

    @Override
    public int getItemCount()
    {
        // Read under the same lock that updateItems holds while it replaces the list.
        synchronized (lock)
        {
            return items.size();
        }
    }

    @Override
    public long getItemId(int position)
    {
        final T item = getItem(position);
        // Rows outside the list get NO_ID instead of throwing. The cast names the per-item
        // overload explicitly.
        return item != null ? getItemId((Object) item) : RecyclerView.NO_ID;
    }

    /**
     * Creates the selection tracker of this list.
     *
     * @param listName     names the selection in saved instance state.
     * @param recyclerView the list showing this adapter.
     */
    public void onAttachedToRecyclerView(String listName, @NonNull RecyclerView recyclerView)
    {
        // The tracker is keyed by Long item ids and uses the policy from getSelectionPolicy.
        // listName is the key its state is saved under.
        selectionTracker = new SelectionTracker<>(listName, getSelectionPolicy());
        selectionTracker.addObserver(new SelectionTracker.SelectionObserver<Long>()
        {
            @Override
            public void onItemStateChanged(@NonNull Long key, boolean selected)
            {
                // Keeps selectedItems in step with the tracker. A selected id is stored only if it
                // is listed right now, and a deselected id is always removed. For example,
                // selecting listed id 7 stores its item under 7.
                if (selected)
                {
                    final T item = getItemById(key);
                    if (item != null)
                    {
                        selectedItems.put(key, item);
                    }
                }
                else
                {
                    selectedItems.remove(key);
                }
                // Only the row showing this id is redrawn. An item hidden by a filter has no
                // position and needs no redraw. positionOfId is a linear scan.
                final int position = positionOfId(key);
                if (position != RecyclerView.NO_POSITION)
                {
                    notifyItemChanged(position);
                }
            }
        });
        // A full data change, such as the notifyDataSetChanged in updateItems, makes the tracker
        // recheck its selection against the new data.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged()
            {
                selectionTracker.onDataSetChanged();
            }
        });
    }

    /**
     * @return the selection tracker, or null before {@link #onAttachedToRecyclerView(String, RecyclerView)}.
     */
    public SelectionTracker<Long> getSelectionTracker()
    {
        return selectionTracker;
    }

    /**
     * @return the policy deciding which items can be selected: by default any listed item, and an
     * item already selected that the list no longer shows (a filter only hides it).
     */
    public SelectionTracker.SelectionPredicate<Long> getSelectionPolicy()
    {
        return new SelectionTracker.SelectionPredicate<Long>()
        {
            @Override
            public boolean canSetStateForKey(@NonNull Long key, boolean nextState)
            {
                // Deselecting is always allowed. Selecting needs the id to be listed now or
                // already in selectedItems. For example, id 5 hidden by a filter but kept in
                // selectedItems passes, while an id found in neither map does not.
                return !nextState || getItemById(key) != null || selectedItems.indexOfKey(key) >= 0;
            }

            @Override
            public boolean canSetStateAtPosition(int position, boolean nextState)
            {
                // Positions outside the list can never be selected, but they can always be
                // deselected.
                return !nextState || getItem(position) != null;
            }

            @Override
            public boolean canSelectMultiple()
            {
                return true;
            }
        };
    }

    /**
     * @return true while there is no selection tracker.
     */
    public boolean isSelectionDisabled()
    {
        return selectionTracker == null;
    }

    public boolean hasSelection()
    {
        // Returns false before the tracker exists instead of throwing.
        return selectionTracker != null && selectionTracker.hasSelection();
    }

    public boolean isSelected(long id)
    {
        return selectionTracker != null && selectionTracker.isSelected(id);
    }

    /**
     * Selects the item with this id if it is not selected, else clears it.
     */
    public void toggleSelection(long id)
    {
        if (selectionTracker == null)
        {
            return;
        }
        // Decides by the tracker's current state, so two toggles on the same id return to the
        // starting state.
        if (selectionTracker.isSelected(id))
        {
            selectionTracker.deselect(id);
        }
        else
        {
            selectionTracker.select(id);
        }
    }

    /**
     * Selects the item; an item already selected stays selected.
     */
    public void select(T item)
    {
        // Same as selectItem: a null item or a missing tracker is ignored.
        selectItem(item);
    }

    public void selectItem(T item)
    {
        if (selectionTracker != null && item != null)
        {
            // Only the tracker is told. Its observer then fills selectedItems, so this method
            // writes nothing itself.
            selectionTracker.select(getItemId((Object) item));
        }
    }

    public void deselectItem(T item)
    {
        if (selectionTracker != null && item != null)
        {
            selectionTracker.deselect(getItemId((Object) item));
        }
    }

    public void clearSelection()
    {
        if (selectionTracker != null)
        {
            selectionTracker.clearSelection();
        }
    }

    /**
     * @return the selected items in the order they were selected, including those the list no
     * longer shows.
     */
    public ArrayList<T> getSelectedItems()
    {
        final ArrayList<T> selected = new ArrayList<>();
        if (selectionTracker != null)
        {
            // Items come from selectedItems. An id whose item was never stored by the observer,
            // because it was not listed when selected, is skipped.
            for (Long key : selectionTracker.getSelection())
            {
                final T item = selectedItems.get(key);
                if (item != null)
                {
                    selected.add(item);
                }
            }
        }
        return selected;
    }

    /**
     * @return the selected items the list shows, in list order.
     */
    public ArrayList<T> getVisibleItems()
    {
        final ArrayList<T> visible = new ArrayList<>();
        synchronized (lock)
        {
            for (T item : items)
            {
                // Checks each listed item against the tracker. The result follows list order and
                // leaves out selected items the list no longer holds.
                if (isSelected(getItemId((Object) item)))
                {
                    visible.add(item);
                }
            }
        }
        return visible;
    }

    public List<T> getItems()
    {
        synchronized (lock)
        {
            // The copy is taken under the lock, so callers can iterate it without holding the
            // lock, and their edits do not reach the adapter.
            return new ArrayList<>(items);
        }
    }

    /**
     * @return the item at the position, or null outside the list.
     */
    @Nullable
    public T getItem(int position)
    {
        synchronized (lock)
        {
            // Out-of-range positions give null instead of throwing. For example, position 3 in a
            // three-item list returns null.
            return position >= 0 && position < items.size() ? items.get(position) : null;
        }
    }

    /**
     * Same as {@link #getItem(int)}.
     */
    @Nullable
    public T findItem(int position)
    {
        return getItem(position);
    }

    @Nullable
    public T getItemById(long id)
    {
        synchronized (lock)
        {
            // Finds listed items only; selected items that were filtered out live in
            // selectedItems.
            return itemsById.get(id);
        }
    }

    /**
     * @return the position of the item with this id, or {@link RecyclerView#NO_POSITION}.
     */
    public int positionOfId(long id)
    {
        synchronized (lock)
        {
            // Linear scan that returns the first matching position, so each call costs time in
            // proportion to the list size.
            for (int i = 0; i < items.size(); i++)
            {
                if (getItemId((Object) items.get(i)) == id)
                {
                    return i;
                }
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Replaces the items with a copy of the list. Selected items keep their selection and are
     * replaced by the new item with the same id.
     */
    public void setItems(List<T> list)
    {
        updateItems(list);
    }

    public void updateItems(List<T> list)
    {
        synchronized (lock)
        {
            // The list is always copied, so later edits to the caller's list do not show here. A
            // null list gives an empty one.
            items = list == null ? new ArrayList<>() : new ArrayList<>(list);
            // Rebuilt from scratch, so ids of items that were dropped stop resolving through
            // getItemById.
            itemsById.clear();
            for (T item : items)
            {
                final long id = getItemId((Object) item);
                itemsById.put(id, item);
                // Only ids that are already selected are refreshed. Entries for ids missing from
                // the new list are kept, so a selection survives a filter. For example, select id
                // 4, filter it out, and its entry stays; filter it back in, and the new object
                // replaces it.
                if (selectedItems.indexOfKey(id) >= 0)
                {
                    selectedItems.put(id, item);
                }
            }
        }
        // Called outside the lock. It fires the data observer registered in
        // onAttachedToRecyclerView, which makes the tracker recheck its selection.
        notifyDataSetChanged();
    }

    /**
     * Replaces the listed item that has the same id and redraws its row.
     */
    public void updateItem(T item)
    {
        final long id = getItemId((Object) item);
        // The position is found before the lock is taken. An id that is not listed leaves
        // everything unchanged.
        final int position = positionOfId(id);
        if (position == RecyclerView.NO_POSITION)
        {
            return;
        }
        synchronized (lock)
        {
            // The item is replaced in place, so size and order stay the same and redrawing that
            // one position is enough.
            items.set(position, item);
            itemsById.put(id, item);
            if (selectedItems.indexOfKey(id) >= 0)
            {
                selectedItems.put(id, item);
            }
        }
        notifyItemChanged(position);
    }

    public View inflate(int layout, ViewGroup parent, boolean attachToRoot)
    {
        // Inflates with the parent's context, so the row picks up the list's theme.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, attachToRoot);
    }

    /**
     * A tap on a row's icon: toggles the selection of the row's item.
     */
    public void onItemClick(int position)
    {
        // Uses whatever item is at the position now; a position outside the list is ignored.
        final T item = getItem(position);
        if (item != null)
        {
            toggleSelection(getItemId((Object) item));
        }
    }

    public void saveState(Bundle outState)
    {
        if (selectionTracker != null)
        {
            // Before the tracker exists nothing is saved, and restoreState likewise does nothing,
            // so both must run after onAttachedToRecyclerView.
            selectionTracker.onSaveInstanceState(outState);
        }
    }

    public void restoreState(Bundle savedInstanceState)
    {
        if (selectionTracker != null)
        {
            selectionTracker.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Ends the selection mode: clears the selection.
     */
    public void onDestroy()
    {
        // Clears only the selection; the items and listeners stay.
        clearSelection();
    }

    /**
     * View holder of a selectable row. Its views are bound with ButterKnife.
     */
    public abstract static class SelectableViewHolder<T, A extends SelectableItemAdapter<T, A>> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
    {
        public final A adapter;

        public final View rootView;

        /**
         * The position of the bound item.
         */
        public int position = RecyclerView.NO_POSITION;

        public SelectableViewHolder(A adapter, View rootView)
        {
            super(rootView);
            this.adapter = adapter;
            this.rootView = rootView;
            // The root view handles both tap and long tap, and both report the position stored by
            // onBindViewHolder.
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
            // Binds the subclass's annotated views from the row, so they are set before the first
            // resetViews.
            ButterKnife.bind(this, rootView);
        }

        /**
         * Shows the item.
         */
        public abstract void bindItem(T item, int position);

        /**
         * Clears the views before an item is bound.
         */
        public abstract void resetViews();

        public boolean isSelected()
        {
            // Checks the tracker using the item id that RecyclerView holds for this holder.
            return adapter.isSelected(getItemId());
        }

        public Context getContext()
        {
            return rootView.getContext();
        }

        @Override
        public void onClick(View view)
        {
            final OnItemIdListener listener = adapter.clickListener;
            if (listener != null)
            {
                // Reports the bound position and the item id. Without a listener a tap does
                // nothing.
                listener.onItemIdChanged(position, getItemId());
            }
        }

        @Override
        public boolean onLongClick(View view)
        {
            final OnItemIdFilter listener = adapter.longClickListener;
            if (listener != null)
            {
                // A long-click listener, once set, replaces the default toggle entirely. Its
                // result decides whether the event is consumed.
                return listener.test(position, getItemId());
            }
            if (adapter.isSelectionDisabled())
            {
                // Before the tracker exists a long tap is left unconsumed.
                return false;
            }
            // With no listener and an existing tracker, a long tap toggles the item's selection
            // and is consumed.
            adapter.toggleSelection(getItemId());
            return true;
        }
    }
}
