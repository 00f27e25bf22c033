/*
 * Turns history entries into a backup by reversing them. The constructor walks the array from its
 * last element to its first and wraps each GroupEntry in a ComponentOperation, so the list runs
 * oldest first.
 */
package com.example.appmanager.models;

import app.repository2.GroupEntry;

import lib.common.core.operations.ComponentOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * The JSON file format of a history backup: the operations of the backed up history entries.
 * Written by {@link app.tasks.BackupTask} and read back by the history restore task.
 */
public final class BackupData {

    /**
     * The backed up operations, one per history entry, oldest first: the order a restore replays them in.
     */
    public List<ComponentOperation> operations;

    /**
     * Builds the backup of the given history entries.
     *
     * @param entries The {@link GroupEntry} records to back up, newest first as the history lists them.
     */
    public BackupData(final GroupEntry[] entries) {
        this.operations = new ArrayList<>();
        // Entries [C, B, A] give operations [A, B, C]; an empty array gives an empty list.
        for (int i = entries.length - 1; i >= 0; i--) {
            this.operations.add(new ComponentOperation(entries[i]));
        }
    }
}
