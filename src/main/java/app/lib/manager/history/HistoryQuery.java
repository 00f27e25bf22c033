/*
 * Maps every row of the history select to a GroupEntry for the LiveData that
 * HistoryDao.loadEntries builds. The invalidation tracker calls call() when the data is first
 * observed and again after each change to the table. Every run executes the same held query on the
 * dao's database and closes its cursor before returning. The query is released back to Room only
 * when this object is finalized, since it must survive repeated runs.
 */
package app.lib.manager.history;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dalrimex.appmanager.models.ComponentType;
import com.dalrimex.appmanager.models.Operation;

import app.repository2.GroupEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a query of the "operation_history" table of a {@link HistoryDao} each time the table
 * changes, for a {@link androidx.lifecycle.LiveData} of {@link GroupEntry} records.
 */
public final class HistoryQuery implements Callable<List<GroupEntry>> {

    // region Fields

    public final HistoryDao dao;

    /**
     * Owned by this object from construction onward and released in finalize.
     */
    public final RoomSQLiteQuery query;

    // endregion

    // region Constructor

    public HistoryQuery(HistoryDao dao, RoomSQLiteQuery query) {

        this.dao = dao;
        this.query = query;
    }

    // endregion

    // region Callable

    @Override
    public List<GroupEntry> call() {

        // false means the cursor is not copied into memory, and no cancellation signal is passed.
        Cursor cursor = DBUtil.query(dao.database, query, false, null);

        try {

            // Column positions are looked up by name on every run. A missing column throws instead
            // of reading the wrong field.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int classNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "className");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
            int componentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "componentType");
            int operationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "operation");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");

            // Presized to the row count, so the list does not grow while it is filled.
            List<GroupEntry> entries = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {

                // A NULL column stays null in the record. For example, a missing date gives a null
                // Date, not the epoch.
                entries.add(new GroupEntry(
                        cursor.getLong(idIndex),
                        cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex),
                        cursor.isNull(classNameIndex) ? null : cursor.getString(classNameIndex),
                        cursor.isNull(dateIndex) ? null : new Date(cursor.getLong(dateIndex)),
                        cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex),
                        cursor.isNull(componentTypeIndex) ? null : ComponentType.typesByCode.get(cursor.getInt(componentTypeIndex)),
                        cursor.isNull(operationIndex) ? null : Operation.operationsByCode.get(cursor.getInt(operationIndex)),
                        cursor.getInt(stateIndex) != 0));
            }

            return entries;

        } finally {

            // The query is kept: it runs again on the next change of the table.
            cursor.close();
        }
    }

    /**
     * Releasing the statement here, not in call(), keeps it usable for every rerun the tracker
     * starts.
     */
    @Override
    protected void finalize() {

        query.release();
    }

    // endregion
}
