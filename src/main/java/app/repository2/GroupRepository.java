/*
 * Gives access to the groups table of the app's Room database. The constructor takes the DAO from
 * the database singleton and builds a LiveData list that Room's invalidation tracker reloads
 * whenever the table changes. Writes run as AsyncTasks that cast the DAO to its generated
 * implementation and use its database, insertion adapter and compiled statements directly. Each
 * task asserts that it runs off the main thread.
 */
package app.repository2;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.logging.LogDispatcher;

import com.dalrimex.appmanager.room.AppManagerDatabase;
import com.dalrimex.appmanager.room.AppManagerDatabase_Impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class GroupRepository {

    // region Fields

    public GroupDao groupDao;

    /**
     * Groups sorted by name ascending, reloaded by Room each time the groups table is invalidated.
     */
    public LiveData<List<Group>> groups;

    // endregion

    // region Constructor

    public GroupRepository(Context context) {

        AppManagerDatabase_Impl db = (AppManagerDatabase_Impl) AppManagerDatabase.getInstance(context.getApplicationContext());

        // Lazily create the DAO on the database instance
        GroupDao dao;
        // Double-checked creation: the unsynchronized read is the fast path, and the second check
        // under the database lock keeps two repositories from each creating a GroupDao_Impl.
        if (db._groupDao != null) {
            dao = db._groupDao;
        } else {
            synchronized (db) {
                if (db._groupDao == null) {
                    db._groupDao = new GroupDao_Impl(db);
                }
                dao = db._groupDao;
            }
        }

        this.groupDao = dao;

        GroupDao_Impl daoImpl = (GroupDao_Impl) dao;

        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from `groups` order by `name` asc", 0);

        // The LiveData re-runs LoadGroupsCallable with this name-ordered query whenever "groups"
        // is invalidated; false means the query is not wrapped in a transaction.
        this.groups = daoImpl.database.getInvalidationTracker().createLiveData(new String[]{"groups"}, false, new LoadGroupsCallable(daoImpl, query));
    }

    // endregion

    // region Public Instance Methods

    public long insertGroup(Group group) {

        Long rowId = -1L;

        try {

            // get() blocks the calling thread until the background insert finishes; the result is
            // -1 when the task fails, is interrupted or yields null.
            rowId = new InsertGroupTask(groupDao).execute(group).get();

        } catch (ExecutionException | InterruptedException e) {

            LogDispatcher.log(Log.WARN, "GroupRepository", "Failed to insert group", null);
        }

        return (rowId != null) ? rowId : -1;
    }

    // endregion

    // region Tasks

    public static class LoadGroupsTask extends AsyncTask<Void, Void, List<Group>> {

        public GroupDao dao;

        public LoadGroupsTask(GroupDao dao) {

            this.dao = dao;
        }

        @Override
        public List<Group> doInBackground(Void ... params) {

            GroupDao_Impl daoImpl = (GroupDao_Impl) this.dao;

            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from `groups` order by `name` asc", 0);

            daoImpl.database.assertNotMainThread();

            Cursor cursor = DBUtil.query(daoImpl.database, query, false, null);

            List<Group> groups;

            try {

                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");

                // Presized to the row count; each row's name goes to the Group constructor and its
                // id is assigned afterwards.
                groups = new ArrayList<>(cursor.getCount());

                while (cursor.moveToNext()) {

                    Group group = new Group(cursor.getString(nameIndex));

                    group.id = cursor.getLong(idIndex);

                    groups.add(group);
                }

            } finally {

                // The cursor is closed and the pooled query released even when a column lookup
                // throws.
                cursor.close();

                query.release();
            }

            return groups;
        }
    }

    /**
     * Inserts one group inside a transaction and returns its new row id.
     */
    public static class InsertGroupTask extends AsyncTask<Group, Void, Long> {

        public GroupDao dao;

        public InsertGroupTask(GroupDao dao) {

            this.dao = dao;
        }

        @Override
        public Long doInBackground(Group ... params) {

            // Only the first group is inserted, and an empty call throws
            // ArrayIndexOutOfBoundsException.
            Group group = params[0];

            GroupDao_Impl daoImpl = (GroupDao_Impl) this.dao;

            daoImpl.database.assertNotMainThread();
            daoImpl.database.beginTransaction();

            long rowId;

            try {

                // Binds the group to the adapter's shared statement, inserts it and releases the
                // statement, also when the insert throws.
                rowId = daoImpl.insertionAdapter.insertAndReturnId(group);

                // Reached only when the insert succeeded, while endTransaction() runs in the
                // finally block in either case.
                daoImpl.database.setTransactionSuccessful();

            } finally {

                daoImpl.database.endTransaction();
            }

            return rowId;
        }
    }

    /**
     * Deletes every group whose id is among the params, using one statement inside one
     * transaction.
     */
    public static class DeleteTask extends AsyncTask<Long, Void, Void> {

        public GroupDao dao;

        public DeleteTask(GroupDao dao) {

            this.dao = dao;
        }

        @Override
        public Void doInBackground(Long ... params) {

            GroupDao_Impl daoImpl = (GroupDao_Impl) this.dao;

            daoImpl.database.assertNotMainThread();

            StringBuilder builder = new StringBuilder();
            builder.append("delete from `groups` where `id` in (");
            // Example: ids 3 and 7 produce "delete from `groups` where `id` in (?,?)", with 3
            // bound at index 1 and 7 at index 2, since SQLite bind indexes start at 1.
            StringUtil.appendPlaceholders(builder, params.length);
            builder.append(")");

            SupportSQLiteStatement statement = daoImpl.database.compileStatement(builder.toString());

            int index = 1;

            for (Long id : params) {

                if (id == null) {
                    // A null id binds NULL, and `id in (NULL)` is never true in SQL, so it deletes
                    // nothing.
                    statement.bindNull(index);
                } else {
                    statement.bindLong(index, id);
                }

                index++;
            }

            // The statement is compiled and bound before the transaction begins, so only the
            // execute runs inside it.
            daoImpl.database.beginTransaction();

            try {

                statement.executeUpdateDelete();

                daoImpl.database.setTransactionSuccessful();

            } finally {

                daoImpl.database.endTransaction();
            }

            return null;
        }
    }

    // endregion
}
