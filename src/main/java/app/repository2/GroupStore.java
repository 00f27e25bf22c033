/*
 * Gives access to the operation history table through one OperationDao. The constructor takes the
 * dao from AppManagerDatabase for the application and keeps the LiveData result of its load query.
 * Each nested AsyncTask is given that dao and runs one write off the main thread. The tasks are
 * static, so a running task holds the dao but no GroupStore.
 */
package app.repository2;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.dalrimex.appmanager.room.AppManagerDatabase;

import java.util.List;

import lib.common.core.data.OperationDao;

/**
 * Exposes the operation history, newest first. Inserts, deletes and clearing run on background
 * tasks.
 */
public class GroupStore {

    // region Fields

    public OperationDao dao;

    public LiveData<List<GroupEntry>> allEntries;

    // endregion

    // region Constructor

    public GroupStore(Application application) {

        this.dao = AppManagerDatabase.getInstance(application).operationDao();

        // The query result is exposed as LiveData tied to the operation_history table.
        this.allEntries = dao.loadEntries();
    }

    // endregion

    // region Tasks

    public static class InsertTask extends AsyncTask<GroupEntry, Void, Void> {

        public OperationDao dao;

        public InsertTask(OperationDao dao) {

            this.dao = dao;
        }

        @Override
        public Void doInBackground(GroupEntry ... params) {

            // The whole varargs array goes to the dao in one call, so execute(a, b) inserts both
            // entries together, and execute() with no entries passes an empty array.
            dao.insert(params);

            return null;
        }
    }

    public static class DeleteTask extends AsyncTask<Long, Void, Void> {

        public OperationDao dao;

        public DeleteTask(OperationDao dao) {

            this.dao = dao;
        }

        @Override
        public Void doInBackground(Long ... params) {

            // Entries are deleted by their Long ids, all in one dao call.
            dao.delete(params);

            return null;
        }
    }

    public static class ClearTask extends AsyncTask<Void, Void, Void> {

        public OperationDao dao;

        public ClearTask(OperationDao dao) {

            this.dao = dao;
        }

        @Override
        public Void doInBackground(Void ... params) {

            dao.clear();

            return null;
        }
    }

    // endregion
}
