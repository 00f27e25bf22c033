/*
 * STAND-IN for androidx.recyclerview.selection.Selection (artifact androidx.recyclerview:recyclerview-selection,
 * which no registry here serves). Only the members this app calls; written for this project.
 */
package androidx.recyclerview.selection;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * The selected keys, in the order they were selected.
 *
 * @param <K> the key type.
 */
public class Selection<K> implements Iterable<K> {

    final LinkedHashSet<K> keys = new LinkedHashSet<>();

    public boolean contains(K key) {
        return keys.contains(key);
    }

    public int size() {
        return keys.size();
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    /**
     * Iterates over a copy, so observers may change the selection while a caller iterates.
     */
    @NonNull
    @Override
    public Iterator<K> iterator() {
        return new ArrayList<>(keys).iterator();
    }
}
