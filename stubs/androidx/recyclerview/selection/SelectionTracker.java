/*
 * STAND-IN for androidx.recyclerview.selection.SelectionTracker (artifact androidx.recyclerview:recyclerview-selection,
 * which no registry here serves). Only the members this app calls; written for this project. Unlike the
 * library it has no touch handling and no Builder: app.base.ui.adapter.SelectableItemAdapter creates it,
 * routes taps and long taps to it and tells it when the list's data set changes.
 */
package androidx.recyclerview.selection;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a selection of item keys, asks a {@link SelectionPredicate} before each change and tells
 * its {@link SelectionObserver}s about every change.
 *
 * @param <K> the key type.
 */
public class SelectionTracker<K> {

    private final String selectionId;
    private final SelectionPredicate<K> predicate;
    private final Selection<K> selection = new Selection<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();

    /**
     * @param selectionId names the selection in saved instance state; unique per list.
     * @param predicate   decides which keys may change state.
     */
    public SelectionTracker(@NonNull String selectionId, @NonNull SelectionPredicate<K> predicate) {
        this.selectionId = selectionId;
        this.predicate = predicate;
    }

    public void addObserver(@NonNull SelectionObserver<K> observer) {
        observers.add(observer);
    }

    public boolean hasSelection() {
        return !selection.isEmpty();
    }

    @NonNull
    public Selection<K> getSelection() {
        return selection;
    }

    public boolean isSelected(@Nullable K key) {
        return key != null && selection.contains(key);
    }

    /**
     * Selects the key when the predicate allows it. Without multiple selection the previous key is
     * cleared first.
     *
     * @return true when the selection changed.
     */
    public boolean select(@NonNull K key) {
        if (selection.contains(key) || !predicate.canSetStateForKey(key, true)) {
            return false;
        }
        if (!predicate.canSelectMultiple()) {
            for (K selected : selection) {
                selection.keys.remove(selected);
                notifyItemStateChanged(selected, false);
            }
        }
        selection.keys.add(key);
        notifyItemStateChanged(key, true);
        notifySelectionChanged();
        return true;
    }

    /**
     * @return true when the selection changed.
     */
    public boolean deselect(@NonNull K key) {
        if (!selection.contains(key) || !predicate.canSetStateForKey(key, false)) {
            return false;
        }
        selection.keys.remove(key);
        notifyItemStateChanged(key, false);
        notifySelectionChanged();
        return true;
    }

    /**
     * @return true when there was a selection to clear.
     */
    public boolean clearSelection() {
        if (selection.isEmpty()) {
            return false;
        }
        for (K key : selection) {
            selection.keys.remove(key);
            notifyItemStateChanged(key, false);
        }
        notifySelectionChanged();
        return true;
    }

    /**
     * Called when the list's data set has changed: every selected key that the predicate no
     * longer lets be selected is deselected, and the observers are told.
     */
    public void onDataSetChanged() {
        boolean changed = false;
        for (K key : selection) {
            if (!predicate.canSetStateForKey(key, true)) {
                selection.keys.remove(key);
                notifyItemStateChanged(key, false);
                changed = true;
            }
        }
        if (changed) {
            notifySelectionChanged();
        }
    }

    public void onSaveInstanceState(@NonNull Bundle state) {
        final ArrayList<K> keys = new ArrayList<>(selection.keys);
        // Keys are stored as one serializable ArrayList, so each key must be Serializable; the
        // library instead saves the selection through the StorageStrategy given to its Builder.
        state.putSerializable(getInstanceStateKey(), keys);
    }

    @SuppressWarnings("unchecked")
    public void onRestoreInstanceState(@Nullable Bundle state) {
        final Serializable stored = state == null ? null : state.getSerializable(getInstanceStateKey());
        if (!(stored instanceof ArrayList)) {
            return;
        }
        for (K key : (ArrayList<K>) stored) {
            if (selection.keys.add(key)) {
                notifyItemStateChanged(key, true);
            }
        }
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            observer.onSelectionRestored();
        }
    }

    private String getInstanceStateKey() {
        return "androidx.recyclerview.selection:" + selectionId;
    }

    private void notifyItemStateChanged(K key, boolean selected) {
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            observer.onItemStateChanged(key, selected);
        }
    }

    private void notifySelectionChanged() {
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            observer.onSelectionChanged();
        }
    }

    /**
     * Told about selection changes; every callback does nothing unless overridden.
     */
    public abstract static class SelectionObserver<K> {

        public void onItemStateChanged(@NonNull K key, boolean selected) {
        }

        public void onSelectionRestored() {
        }

        public void onSelectionChanged() {
        }
    }

    /**
     * Decides which items may be selected.
     */
    public abstract static class SelectionPredicate<K> {

        public abstract boolean canSetStateForKey(@NonNull K key, boolean nextState);

        /**
         * This stub never calls this method, since it has no positions or touch handling; the
         * library asks it during gestures.
         */
        public abstract boolean canSetStateAtPosition(int position, boolean nextState);

        public abstract boolean canSelectMultiple();
    }
}
