package lib.common.core.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.repository2.FavoriteEntity;

import java.util.List;

/**
 * Data access of the "favorites" table.
 */
@Dao
public interface ComponentDao {

    /**
     * @return every favorite, for one read on a background thread.
     */
    @Query("select * from `favorites`")
    List<FavoriteEntity> getFavorites();

    /**
     * @return every favorite, updated whenever the table changes.
     */
    @Query("select * from `favorites`")
    LiveData<List<FavoriteEntity>> loadFavorites();

    /**
     * Inserts the favorites; a package already stored is replaced (moved to the new group).
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FavoriteEntity... favorites);

    /**
     * Deletes the favorites of the given package names.
     */
    @Query("delete from `favorites` where `packageName` in (:packageNames)")
    void delete(String... packageNames);
}
