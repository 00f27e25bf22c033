package lib.common.core.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.repository2.GroupEntry;

import java.util.List;

/**
 * Data access of the "operation_history" table.
 */
@Dao
public interface OperationDao {

    /**
     * @return every record, newest first, updated whenever the table changes.
     */
    @Query("select * from operation_history order by date desc")
    LiveData<List<GroupEntry>> loadEntries();

    /**
     * Inserts the records; a record whose id is already stored is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(GroupEntry... entries);

    /**
     * Deletes the records with the given ids.
     */
    @Query("delete from operation_history where `id` in (:ids)")
    void delete(Long... ids);

    /**
     * Deletes every record.
     */
    @Query("delete from operation_history")
    void clear();
}
