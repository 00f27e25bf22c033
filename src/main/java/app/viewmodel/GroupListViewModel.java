package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.repository2.GroupEntry;
import app.repository2.GroupStore;

import java.util.List;

/**
 * Exposes the operation history records for display and keeps the last deleted one for undo.
 */
public class GroupListViewModel extends AndroidViewModel {
    public LiveData<List<GroupEntry>> items;

    public final GroupStore store;
    public final Object lock = new Object();
    public GroupEntry deletedEntry;

    public GroupListViewModel(Application application) {
        super(application);

        store = new GroupStore(application);
        // items refers to the store's entries object itself, not a separate list.
        items = store.allEntries;
    }
}
