package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.repository2.FavoriteRepository;
import app.repository2.Group;
import app.repository2.GroupRepository;

import java.util.List;

/**
 * Lists groups for editing and restores the one the user deleted last.
 */
public class GroupEditViewModel extends AndroidViewModel {
    public final LiveData<List<Group>> groups;
    public Group deletedGroup;

    public final Object lock = new Object();
    public final GroupRepository groupRepository;

    public GroupEditViewModel(Application application) {
        super(application);

        new FavoriteRepository(application);
        groupRepository = new GroupRepository(application);
        groups = groupRepository.groups;
    }

    /**
     * deletedGroup is cleared inside the lock, so a second call right after does nothing instead
     * of inserting again.
     */
    public void restoreDeleted() {
        synchronized (lock) {
            if (deletedGroup == null) {
                return;
            }

            groupRepository.insertGroup(deletedGroup);
            deletedGroup = null;
        }
    }
}
