/*
 * Maps one row of the "groups" table, holding the group's name; the id is filled in by SQLite.
 */
package app.repository2;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A favorites group stored in the "groups" table. The id 0 is kept for the default group, so
 * stored groups start at 1.
 */
@Entity(tableName = "groups")
public class Group {

    // region Fields

    /**
     * The row id, assigned by SQLite when the group is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    /**
     * The name shown for the group.
     */
    @NonNull
    @ColumnInfo(name = "name")
    public String name;

    // endregion

    // region Constructor

    public Group(@NonNull String name) {

        // The id stays 0 here, which GroupDao_Impl's insert turns into a SQLite-assigned id.
        this.name = name;
    }

    // endregion
}
