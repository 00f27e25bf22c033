package app.repository2;

import androidx.room.Dao;

/**
 * Data access of the "groups" table. Its statements are run by the tasks of
 * {@link GroupRepository} through {@link GroupDao_Impl}.
 */
@Dao
public interface GroupDao {
}
