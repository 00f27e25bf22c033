package com.dalrimex.appmanager.room;

import android.content.Context;

import b.u.h_2;

/**
 * The {@link h_2} for this application.
 */
public abstract class AppManagerDatabase extends h_2 {

    // region Static Members

    /**
     * Defines a {@link b.u.o.a} to migrate the database from version 1 to version 2.
     */
    public static final b.u.o.a migration1To2 = new b.u.o.a(1, 2) {
        @Override
        public void a(b.w.a.b_2 database) {
            // region SQL
            ((b.w.a.f.a) database).b.execSQL("CREATE TABLE `favorites` (`packageName` TEXT NOT" +
                    " NULL, PRIMARY KEY(`packageName`))");
            // endregion
        }
    };

    /**
     * Defines a {@link b.u.o.a} to migrate the database from version 2 to version 3.
     */
    public static final b.u.o.a migration2To3 = new b.u.o.a(2, 3) {
        @Override
        public void a(final b.w.a.b_2 database) {

            // region SQL

            final b.w.a.f.a frameworkDatabase = (b.w.a.f.a) database;

            // Rename the current favorites table to a temporary name.
            frameworkDatabase.b.execSQL("ALTER TABLE `favorites` RENAME TO `favorites_temp`");

            // Create the new version of the favorites table.
            frameworkDatabase.b.execSQL("CREATE TABLE `favorites` (`packageName` TEXT NOT NULL, `groupId` INTEGER NOT NULL" +
                    " DEFAULT 0, PRIMARY KEY(`packageName`))");

            // Create the groups table.
            frameworkDatabase.b.execSQL("CREATE TABLE `groups` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + " `name` TEXT NOT NULL)");

            // Copy the old data from the temporary table.
            frameworkDatabase.b.execSQL("INSERT INTO `favorites` (`packageName`) SELECT `packageName` FROM `favorites_temp`");

            // Remove the temporary table.
            frameworkDatabase.b.execSQL("DROP TABLE `favorites_temp`");

            // endregion
        }
    };

    /**
     * The array of all the migrations.
     */
    public static final b.u.o.a[] migrations = {
            migration1To2, migration2To3
    };

    /**
     * The singleton instance of this {@link AppManagerDatabase}.
     */
    public static volatile AppManagerDatabase instance;

    // endregion

    // region Public Methods

    /**
     * Gets the singleton instance of this {@link h_2}.
     *
     * @param context The {@link Context}.
     * @return The singleton instance.
     */
    public static AppManagerDatabase getInstance(final Context context) {
        if (instance == null) {
            synchronized (AppManagerDatabase.class) {
                if (instance == null) {
                    final Context applicationContext = context.getApplicationContext();
                    final h_2.a builder = new h_2.a<>(applicationContext,
                            AppManagerDatabase.class,
                            "com.dalrimex.appmanager.db");
                    builder.a(migrations);
                    instance = (AppManagerDatabase) builder.b();
                }
            }
        }
        return instance;
    }

    // endregion
}
