/*
 * Turns an array of AppInfo into the list of package names stored in an export file, skipping null
 * slots.
 */
package com.example.appmanager.models;

import app.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The JSON file format of an export: the package names of the exported applications. Written by
 * {@link app.tasks.ExportTask} and read back by the import of the application list.
 */
public final class ExportData {

    /**
     * The package names, in the order of the exported applications.
     */
    public List<String> items;

    /**
     * Builds the export of the given applications.
     *
     * @param apps The exported applications.
     */
    public ExportData(final AppInfo[] apps) {
        this.items = new ArrayList<>();
        for (final AppInfo app : apps) {
            // Skipping nulls means items can be shorter than apps: [a, null, b] gives two names.
            // Every non-null app must have a non-null packageInfo.
            if (app != null) {
                this.items.add(app.packageInfo.packageName);
            }
        }
    }
}
