package app.recycler;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.OnItemIdFilter;
import app.callback.OnItemIdListener;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * Base RecyclerView adapter that keeps its items by position and, with stable ids, by id.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter {

    /**
     * Lock guarding the items.
     */
    public final Object lock = new Object();

    /**
     * Item click listener.
     */
    public OnItemIdListener clickListener;

    /**
     * Item long click listener.
     */
    public OnItemIdFilter longClickListener;

    /**
     * The items.
     */
    public List<T> items;

    /**
     * The items keyed by their ids.
     */
    public final LongSparseArray<T> itemsById = new LongSparseArray<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders must be ItemViewHolder subclasses, because any other type fails this cast.
        ItemViewHolder<T, ItemAdapter<T>> itemHolder = (ItemViewHolder<T, ItemAdapter<T>>) holder;
        // Out-of-range positions give null, which bind then receives.
        final T model = getItem(position);
        // initViews runs on every bind as well as in the holder's constructor, so it must be safe
        // to call repeatedly.
        itemHolder.initViews();
        itemHolder.bind(model, position);
    }

    @Override
    public int getItemCount() {
        synchronized (lock) {
            return items != null ? items.size() : 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Without stable ids every position reports NO_ID.
        if (!hasStableIds()) return RecyclerView.NO_ID;
        synchronized (lock) {
            final T model = getItem(position);
            // Positions outside the list give NO_ID rather than throwing.
            return model != null ? idOf(model) : RecyclerView.NO_ID;
        }
    }

    /**
     * @return an identifier for this item.
     */
    public abstract long idOf(T item);

    /**
     * Given a unique identifier, return the position for the item.
     *
     * @return position of item; negative value if not found.
     */
    public int positionOfId(long id) {
        if (!hasStableIds()) return RecyclerView.NO_POSITION;
        synchronized (lock) {
            final T model = getItemById(id);
            // indexOf uses equals, so if an equal item sits earlier in the list, its position is
            // returned instead.
            return model != null ? items.indexOf(model) : RecyclerView.NO_POSITION;
        }
    }

    /**
     * Get the item at the position.
     *
     * @return the model or null.
     */
    public T getItem(int position) {
        synchronized (lock) {
            // A position outside 0..size-1, or a null list, gives null instead of an exception.
            return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
        }
    }

    /**
     * Given a unique identifier, return the associated model
     *
     * @return the model associated with the id, or null without stable ids.
     */
    public T getItemById(long id) {
        if (!hasStableIds()) return null;
        synchronized (lock) {
            return itemsById.get(id, null);
        }
    }

    /**
     * Inflate the given layout for view type.
     *
     * @return inflated view.
     */
    public View inflate(int layout, ViewGroup parent, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, attach);
    }

    /**
     * Replaces the items with the given list.
     *
     * @param models list of models; null gives an empty list.
     */
    public void setItems(List<T> models) {
        synchronized (lock) {
            // The list is copied, so later changes to the caller's list reach the adapter only
            // through another setItems.
            this.items = models == null ? new ArrayList<>() : new ArrayList<>(models);
            itemsById.clear();
            if (hasStableIds() && this.items != null) {
                for (T model : this.items) {
                    // Items sharing an id overwrite each other here, so itemsById keeps the last
                    // one while items keeps all of them.
                    itemsById.put(idOf(model), model);
                }
            }
            // This runs while the lock is held. Observers that call back into the adapter on the
            // same thread re-enter the lock.
            notifyDataSetChanged();
        }
    }

    /**
     * Base RecyclerView ViewHolder
     */
    public abstract static class ItemViewHolder<T, A extends ItemAdapter<T>> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {
        public final A adapter;
        public final View rootView;

        public ItemViewHolder(A adapter, View rootView) {
            super(rootView);
            this.adapter = adapter;
            this.rootView = rootView;
            // The holder itself handles click, focus and long click on the root view.
            rootView.setOnClickListener(this);
            this.rootView.setOnFocusChangeListener(this);
            this.rootView.setOnLongClickListener(this);
            ButterKnife.bind(this, rootView);
            // This runs after ButterKnife binding, so initViews can use the bound views.
            initViews();
        }

        /**
         * Initializes this viewholder's views.
         */
        public abstract void initViews();

        /**
         * Bind model to view holder.
         */
        public abstract void bind(T item, int index);

        @Override
        public void onClick(View view) {
            final int position = getBindingAdapterPosition();
            // The id is NO_ID when the adapter has no stable ids.
            final long id = this.getItemId();
            final OnItemIdListener listener = this.adapter.clickListener;
            // Without a listener the click is ignored.
            if (listener != null) {
                listener.onItemIdChanged(position, id);
            }
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The root view is marked activated exactly while it holds focus.
            this.rootView.setActivated(hasFocus);
            final A adapter = this.adapter;
            getBindingAdapterPosition();
            // The adapter does nothing on focus changes; only its presence is required.
            if (adapter == null) {
                throw new NullPointerException();
            }
        }

        @Override
        public final boolean onLongClick(View view) {
            final int position = getBindingAdapterPosition();
            final long id = this.getItemId();
            final OnItemIdFilter listener = this.adapter.longClickListener;
            // Without a listener the long click is not consumed.
            return listener != null && listener.test(position, id);
        }

        public Context getContext() {
            return this.rootView.getContext();
        }
    }
}
