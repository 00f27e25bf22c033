/*
 * Runs the favorites queries on a RoomDatabase. Both reads share readFavorites, which maps each
 * row to a FavoriteEntity and closes the cursor. getFavorites runs it once on the caller's thread,
 * while loadFavorites hands it to the invalidation tracker, which reruns it whenever the favorites
 * table changes. insert reuses one insert-or-replace statement, delete builds an IN list sized to
 * its arguments, and both do their writes inside a transaction.
 */
package lib.common.core.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.repository2.FavoriteEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The {@link ComponentDao} of the "favorites" table (written in the style of Room's generated
 * code).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ComponentDao_Impl implements ComponentDao {
  public final RoomDatabase database;

  // Holds the INSERT OR REPLACE statement, binding the package name first and then the group id.
  public final EntityInsertionAdapter<FavoriteEntity> insertionAdapter;

  public ComponentDao_Impl(@NonNull RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<FavoriteEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE removes any row that conflicts on a unique key before inserting, so a stored
        // package takes the new groupId.
        return "INSERT OR REPLACE INTO `favorites` (`packageName`,`groupId`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull FavoriteEntity entity) {
        // Bind indexes are 1-based and follow the column order of the query.
        statement.bindString(1, entity.packageName);
        statement.bindLong(2, entity.groupId);
      }
    };
  }

  @Override
  public List<FavoriteEntity> getFavorites() {
    // No bind arguments; the statement comes from Room's pool and must be released.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from `favorites`", 0);
    // Fails fast when called inside a suspending Room transaction, where this blocking call is not
    // allowed.
    database.assertNotSuspendingTransaction();
    try {
      // The query runs outside a transaction and without a cancellation signal.
      return readFavorites(DBUtil.query(database, _statement, false, null));
    } finally {
      // Returned to the pool even when the query throws.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<FavoriteEntity>> loadFavorites() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from `favorites`", 0);
    // Watches only the "favorites" table. While the LiveData is active, the callable reruns on
    // Room's query executor after each invalidation of that table.
    return database.getInvalidationTracker().createLiveData(new String[] {"favorites"}, false, new Callable<List<FavoriteEntity>>() {
      @Override
      public List<FavoriteEntity> call() {
        return readFavorites(DBUtil.query(database, _statement, false, null));
      }

      @Override
      protected void finalize() {
        // The pooled statement is reused on every rerun, so it is released only when the callable
        // is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public void insert(final FavoriteEntity... favorites) {
    database.assertNotSuspendingTransaction();
    // All rows go in one transaction: if any insert throws, setTransactionSuccessful is never
    // reached and none of them are kept.
    database.beginTransaction();
    try {
      insertionAdapter.insert(favorites);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(final String... packageNames) {
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from `favorites` where `packageName` in (");
    // One placeholder per name: three names give "in (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, packageNames.length);
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = database.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (String _item : packageNames) {
      if (_item == null) {
        // A null name is bound as NULL, which matches no row because NULL never compares equal in
        // SQL.
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The statement is compiled and bound before the transaction begins; only its execution runs
    // inside it.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Reads the rows of a favorites query and closes the cursor.
   */
  private static List<FavoriteEntity> readFavorites(final Cursor _cursor) {
    try {
      // Throws IllegalArgumentException if the query lacks either column.
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      // Presized to the cursor's row count.
      final List<FavoriteEntity> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new FavoriteEntity(_cursor.getString(_cursorIndexOfPackageName), _cursor.getLong(_cursorIndexOfGroupId)));
      }
      return _result;
    } finally {
      // Closed in finally on success and failure alike, so callers never close the cursor
      // themselves.
      _cursor.close();
    }
  }
}
