/*
 * Implements GroupDao's insert by hand with Room's EntityInsertionAdapter. The adapter compiles
 * its statement from createQuery and fills it from each Group through bind.
 */
package app.repository2;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * The {@link GroupDao} of the "groups" table (written in the style of Room's generated code).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupDao_Impl implements GroupDao {
  public final RoomDatabase database;

  /**
   * Inserts a {@link Group}; a group whose id is already stored is replaced (renamed), an id of 0
   * lets SQLite assign one.
   */
  public final EntityInsertionAdapter<Group> insertionAdapter;

  public GroupDao_Impl(@NonNull RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<Group>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns a bound 0 into NULL, and a NULL integer primary key makes SQLite pick the
        // next rowid.
        return "INSERT OR REPLACE INTO `groups` (`id`,`name`) VALUES (nullif(?, 0),?)";
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull Group entity) {
        // Positions 1 and 2 follow the column order in the query above.
        statement.bindLong(1, entity.id);
        statement.bindString(2, entity.name);
      }
    };
  }
}
