/*
 * Maps one row of the "favorites" table, keyed by package name, so a package can be stored only
 * once.
 */
package app.repository2;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A favorite package stored in the "favorites" table, with the id of the {@link Group} it is
 * listed under (0 for the default group).
 */
@Entity(tableName = "favorites")
public class FavoriteEntity {

    // region Fields

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "packageName")
    public String packageName;

    /**
     * The SQL default of 0 applies to rows inserted without this column; the constructor always
     * sets it.
     */
    @ColumnInfo(name = "groupId", defaultValue = "0")
    public long groupId;

    // endregion

    // region Constructor

    public FavoriteEntity(@NonNull String packageName, long groupId) {

        this.packageName = packageName;
        this.groupId = groupId;
    }

    // endregion
}
