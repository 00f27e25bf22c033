/*
 * Turns one run of a prepared Room query into a list of Group objects. call opens a cursor on the
 * database of the given dao, finds the id and name columns once, builds a Group per row and closes
 * the cursor even when reading fails. The same query object serves every call and is released only
 * when the callable is finalized.
 */
package app.repository2;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the groups query of a {@link GroupDao_Impl} each time the "groups" table changes, for the
 * {@link androidx.lifecycle.LiveData} of {@link GroupRepository#groups}.
 */
public final class LoadGroupsCallable implements Callable<List<Group>> {

    // region Fields

    public final GroupDao_Impl dao;

    public final RoomSQLiteQuery query;

    // endregion

    // region Constructor

    public LoadGroupsCallable(GroupDao_Impl dao, RoomSQLiteQuery query) {

        this.dao = dao;
        this.query = query;
    }

    // endregion

    // region Callable

    @Override
    public List<Group> call() {

        Cursor cursor = DBUtil.query(dao.database, query, false, null);

        try {

            // getColumnIndexOrThrow fails at once when the result has no such column, instead of
            // reading the wrong one.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");

            List<Group> groups = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {

                Group group = new Group(cursor.getString(nameIndex));

                group.id = cursor.getLong(idIndex);

                groups.add(group);
            }

            return groups;

        } finally {

            // The query is kept: it runs again on the next change of the table.
            cursor.close();
        }
    }

    @Override
    protected void finalize() {

        // release hands the query object back to Room for reuse, so it must not happen before the
        // last call.
        query.release();
    }

    // endregion
}
