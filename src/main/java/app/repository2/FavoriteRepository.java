/*
 * Wraps the favorites DAO. The constructor exposes the live query result, and the nested
 * AsyncTasks run one-off reads, inserts and deletes off the main thread. Each task takes its DAO
 * in the constructor and its arguments through execute().
 */
package app.repository2;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.dalrimex.appmanager.room.AppManagerDatabase;

import java.util.List;

import lib.common.core.data.ComponentDao;

/**
 * Exposes the stored favorites. Writes run on background tasks; a package added again is moved
 * to the new group.
 */
public class FavoriteRepository {

    // region Fields

    public ComponentDao dao;

    public LiveData<List<FavoriteEntity>> favorites;

    // endregion

    // region Constructor

    public FavoriteRepository(Context context) {

        // The application context is passed so the database singleton does not hold on to an
        // activity.
        this.dao = AppManagerDatabase.getInstance(context.getApplicationContext()).favoriteDao();

        // The query result is exposed as LiveData tied to the favorites table.
        this.favorites = dao.loadFavorites();
    }

    // endregion

    // region Tasks

    public static class GetFavoritesTask extends AsyncTask<Void, Void, List<FavoriteEntity>> {

        public ComponentDao dao;

        public GetFavoritesTask(ComponentDao dao) {

            this.dao = dao;
        }

        @Override
        public List<FavoriteEntity> doInBackground(Void ... params) {

            // Runs on the AsyncTask worker thread; the list reaches onPostExecute, which this task
            // does not override.
            return dao.getFavorites();
        }
    }

    public static class InsertTask extends AsyncTask<FavoriteEntity, Void, Void> {

        public ComponentDao dao;

        public InsertTask(ComponentDao dao) {

            this.dao = dao;
        }

        @Override
        public Void doInBackground(FavoriteEntity ... params) {

            // All entities passed to execute() go to the DAO in one call.
            dao.insert(params);

            return null;
        }
    }

    public static class DeleteTask extends AsyncTask<String, Void, Void> {

        public ComponentDao dao;

        public DeleteTask(ComponentDao dao) {

            this.dao = dao;
        }

        @Override
        public Void doInBackground(String ... params) {

            // The params are package names, the table's primary key.
            dao.delete(params);

            return null;
        }
    }

    // endregion
}
