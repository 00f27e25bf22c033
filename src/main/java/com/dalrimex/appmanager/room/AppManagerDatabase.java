/*
 * Room database holding favorites, groups and the operation history, used as one process-wide
 * instance. getInstance builds it once from the application context with both migrations
 * registered. Callers reach the tables only through the abstract DAO accessors, which
 * AppManagerDatabase_Impl implements. The migrations describe how files at schema versions 1 and 2
 * reach version 3.
 */
package com.dalrimex.appmanager.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.repository2.FavoriteEntity;
import app.repository2.Group;
import app.repository2.GroupDao;
import app.repository2.GroupEntry;

import lib.common.core.data.ComponentDao;
import lib.common.core.data.OperationDao;

/**
 * The {@link RoomDatabase} for this application.
 */
@Database(entities = {GroupEntry.class, FavoriteEntity.class, Group.class}, version = 3, exportSchema = false)
public abstract class AppManagerDatabase extends RoomDatabase {

    // region Static Members

    /**
     * Defines a {@link Migration} to migrate the database from version 1 to version 2.
     */
    public static final Migration migration1To2 = new Migration(1, 2) {
        // Version 2 adds the favorites table keyed by package name, so each package can appear in
        // it at most once.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // region SQL
            database.execSQL("CREATE TABLE `favorites` (`packageName` TEXT NOT" +
                    " NULL, PRIMARY KEY(`packageName`))");
            // endregion
        }
    };

    /**
     * Defines a {@link Migration} to migrate the database from version 2 to version 3.
     */
    public static final Migration migration2To3 = new Migration(2, 3) {
        // The favorites table is rebuilt rather than altered. It is renamed first so the new table
        // can take its name. Rows are then copied back with only packageName, so each one gets
        // groupId 0 from the column default. The temporary table is dropped last, after the copy
        // has read from it.
        @Override
        public void migrate(final SupportSQLiteDatabase database) {

            // region SQL

            // Rename the current favorites table to a temporary name.
            database.execSQL("ALTER TABLE `favorites` RENAME TO `favorites_temp`");

            // Create the new version of the favorites table.
            database.execSQL("CREATE TABLE `favorites` (`packageName` TEXT NOT NULL, `groupId` INTEGER NOT NULL" +
                    " DEFAULT 0, PRIMARY KEY(`packageName`))");

            // Create the groups table.
            database.execSQL("CREATE TABLE `groups` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + " `name` TEXT NOT NULL)");

            // Copy the old data from the temporary table.
            database.execSQL("INSERT INTO `favorites` (`packageName`) SELECT `packageName` FROM `favorites_temp`");

            // Remove the temporary table.
            database.execSQL("DROP TABLE `favorites_temp`");

            // endregion
        }
    };

    /**
     * The array of all the migrations.
     */
    public static final Migration[] migrations = {
            migration1To2, migration2To3
    };

    /**
     * The singleton instance of this {@link AppManagerDatabase}.
     */
    public static volatile AppManagerDatabase instance;

    // endregion

    // region Public Methods

    /**
     * Gets the singleton instance of this {@link RoomDatabase}.
     *
     * @param context The {@link Context}.
     * @return The singleton instance.
     */
    public static AppManagerDatabase getInstance(final Context context) {
        // Double-checked locking: the volatile field lets later callers skip the lock, and the
        // second check inside it keeps two racing first callers from building two databases.
        if (instance == null) {
            synchronized (AppManagerDatabase.class) {
                if (instance == null) {
                    // The application context is used so the long-lived singleton does not keep
                    // the Activity or Service that made the first call.
                    final Context applicationContext = context.getApplicationContext();
                    final RoomDatabase.Builder<AppManagerDatabase> builder = Room.databaseBuilder(applicationContext,
                            AppManagerDatabase.class,
                            "com.dalrimex.appmanager.db");
                    // Room applies registered migrations in sequence, so a version 1 file passes
                    // through migration1To2 and then migration2To3 to reach version 3.
                    builder.addMigrations(migrations);
                    instance = builder.build();
                }
            }
        }
        return instance;
    }

    /**
     * @return the {@link ComponentDao} of the favorites table.
     */
    public abstract ComponentDao favoriteDao();

    /**
     * @return the {@link GroupDao} of the groups table.
     */
    public abstract GroupDao groupDao();

    /**
     * @return the {@link OperationDao} of the operation history table.
     */
    public abstract OperationDao operationDao();

    // endregion
}
