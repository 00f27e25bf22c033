/*
 * Switches between a list and an empty view. setAdapter moves emptyObserver from the old adapter
 * to the new one. setAdapter, setEmptyView and the observer's callbacks all call updateEmptyView,
 * which reads the adapter's item count and sets the visibility of both views.
 */
package com.dalrimex.recyclerview.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link RecyclerView} that shows an empty view instead of itself while its adapter has no items.
 */
public class EmptyRecyclerView extends RecyclerView {

	/**
	 * Shown while the adapter is empty; may be null.
	 */
	public View emptyView;

	/**
	 * Updates the views whenever the adapter's data changes.
	 */
	public final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
		// Only whole-data changes, inserts and removals can change whether the list is empty; item
		// updates and moves cannot, so they are not overridden.
		@Override
		public void onChanged() {
			updateEmptyView();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			updateEmptyView();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			updateEmptyView();
		}
	};

	public EmptyRecyclerView(@NonNull Context context) {
		super(context);
	}

	public EmptyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public EmptyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(@Nullable Adapter adapter) {
		// Read before super.setAdapter replaces it.
		final Adapter oldAdapter = getAdapter();
		if (oldAdapter != null) {
			// Unregistering keeps later changes in the old adapter from toggling this view.
			oldAdapter.unregisterAdapterDataObserver(emptyObserver);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(emptyObserver);
		}
		// Also covers a null adapter, which counts as empty.
		updateEmptyView();
	}

	/**
	 * Sets the view shown while the adapter is empty.
	 */
	public void setEmptyView(@Nullable View emptyView) {
		this.emptyView = emptyView;
		updateEmptyView();
	}

	/**
	 * Shows the empty view and hides the list when the adapter has no items, and the reverse.
	 */
	public void updateEmptyView() {
		final Adapter adapter = getAdapter();
		final boolean empty = adapter == null || adapter.getItemCount() == 0;
		if (emptyView != null) {
			emptyView.setVisibility(empty ? VISIBLE : GONE);
		}
		// Without an empty view the list stays visible even when empty. With 0 items and an empty
		// view set, the empty view is VISIBLE and the list is GONE.
		setVisibility(empty && emptyView != null ? GONE : VISIBLE);
	}
}
