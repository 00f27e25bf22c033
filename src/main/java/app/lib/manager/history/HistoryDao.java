/*
 * Stores operation history records in a Room database through hand-built SQL and reads them back
 * as observable data. Inserts go through an insertion adapter whose bind step writes each record
 * into the eight columns of one INSERT OR REPLACE, while delete and clear compile their own
 * statements. Every write runs in its own transaction. loadEntries gives a HistoryQuery to the
 * invalidation tracker, so the returned LiveData runs the select again whenever the table changes.
 * The write methods assert that they are not inside a suspending transaction, so they are meant
 * for blocking callers.
 */
package app.lib.manager.history;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.repository2.GroupEntry;

import java.util.List;

import lib.common.core.data.OperationDao;

/**
 * The {@link OperationDao} of the "operation_history" table (written in the style of Room's
 * generated code). Dates are stored as epoch milliseconds, component types and operations as
 * their codes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDao implements OperationDao {
  // Shared with HistoryQuery, which runs its select on this same database.
  public final RoomDatabase database;

  public final EntityInsertionAdapter<GroupEntry> insertionAdapter;

  public HistoryDao(@NonNull RoomDatabase __db) {
    this.database = __db;
    // Room's base adapter prepares the statement from createQuery and calls bind once for each
    // record it inserts.
    this.insertionAdapter = new EntityInsertionAdapter<GroupEntry>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a fresh rowid. Any other id
        // replaces the row that has it, because of OR REPLACE. For example, id 0 adds a new row,
        // while id 7 overwrites row 7.
        return "INSERT OR REPLACE INTO `operation_history` (`id`,`name`,`className`,`date`,`packageName`,`componentType`,`operation`,`state`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull GroupEntry entity) {
        statement.bindLong(1, entity.id);
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }
        if (entity.className == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.className);
        }
        if (entity.date == null) {
          statement.bindNull(4);
        } else {
          // Dates are stored as epoch milliseconds, and HistoryQuery turns them back into a Date
          // with the same value.
          statement.bindLong(4, entity.date.getTime());
        }
        if (entity.packageName == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.packageName);
        }
        if (entity.componentType == null) {
          statement.bindNull(6);
        } else {
          // Enum values are stored as their codes. HistoryQuery maps them back through the code
          // lookup tables.
          statement.bindLong(6, entity.componentType.getCode());
        }
        if (entity.operation == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.operation.getCode());
        }
        // The boolean is stored as 1 or 0. When read, any nonzero value counts as true.
        statement.bindLong(8, entity.state ? 1 : 0);
      }
    };
  }

  @Override
  public LiveData<List<GroupEntry>> loadEntries() {
    final String _sql = "select * from operation_history order by date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query is not wrapped in a transaction. The tracker calls the HistoryQuery
    // whenever the table is invalidated while the LiveData is active, and that HistoryQuery now
    // owns the acquired statement.
    return database.getInvalidationTracker().createLiveData(new String[] {"operation_history"}, false, new HistoryQuery(this, _statement));
  }

  @Override
  public void insert(final GroupEntry... entries) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All records share one transaction, so if any insert throws, none of them are kept.
      insertionAdapter.insert(entries);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(final Long... ids) {
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from operation_history where `id` in (");
    // One placeholder is added per id, so three ids give "in (?,?,?)", bound in order below.
    StringUtil.appendPlaceholders(_stringBuilder, ids.length);
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = database.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (Long _item : ids) {
      // A NULL in an IN list never matches, so a null id deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void clear() {
    database.assertNotSuspendingTransaction();
    // Removes every row. Observers of loadEntries then receive an empty list once the tracker
    // reports the change.
    final SupportSQLiteStatement _stmt = database.compileStatement("delete from operation_history");
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
