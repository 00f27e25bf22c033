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
     * The backed up operations, one per history entry, in the order of the entries.
     */
    public List<ComponentOperation> operations;

    /**
     * Builds the backup of the given history entries.
     *
     * @param entries The {@link GroupEntry} records to back up.
     */
    public BackupData(final GroupEntry[] entries) {
        this.operations = new ArrayList<>();
        for (final GroupEntry entry : entries) {
            this.operations.add(new ComponentOperation(entry));
        }
    }
}
