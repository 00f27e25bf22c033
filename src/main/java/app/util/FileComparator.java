/*
 * Compares two files for sorting a listing. Each compare asks the file system about both files, so
 * a file that no longer exists counts as a non-directory, and names that differ only in case
 * compare as 0.
 */
package app.util;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts directories before files, then each by name, ignoring case.
 */
public class FileComparator implements Comparator<File> {
    @Override
    public int compare(File first, File second) {
        if (first.isDirectory() != second.isDirectory()) {
            return first.isDirectory() ? -1 : 1;
        }
        return first.getName().compareToIgnoreCase(second.getName());
    }
}
