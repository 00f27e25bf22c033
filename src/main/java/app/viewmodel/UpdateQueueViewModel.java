/*
 * Steps through a queue of updates one entry at a time. pendingUpdates is static, so every
 * instance shares it: it is seeded once at class load with the info from CheckForUpdatesActivity
 * and extended by register. advance moves index forward and either publishes the next entry or
 * fires finished once past the end.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalrimex.appmanager.activities.CheckForUpdatesActivity;

import app.activities.AuthenticatedActivity;
import app.livedata.SingleLiveEvent;
import lib.core.manager.launch.UpdateInfo;

import java.util.ArrayList;

public class UpdateQueueViewModel extends ViewModel {
    public static final ArrayList<UpdateInfo> pendingUpdates = new ArrayList<>();

    public final SingleLiveEvent<Void> finished = new SingleLiveEvent<>();
    public final MutableLiveData<UpdateInfo> current = new MutableLiveData<>();

    public int index = -1;

    static {
        pendingUpdates.add(CheckForUpdatesActivity.getUpdateInfo());
    }

    public static void register(UpdateInfo updateInfo) {
        pendingUpdates.add(updateInfo);
    }

    public void advance() {
        // Nothing moves while the user is not authenticated, or while the shown entry reports
        // isHandled() as true.
        if (!AuthenticatedActivity.isAuthenticated()) {
            return;
        }

        UpdateInfo current = this.current.getValue();
        if (current != null && current.isHandled()) {
            return;
        }

        // index starts at -1, so the first successful call shows entry 0. With one entry queued,
        // the next call reaches index 1, which is not less than the size of 1, so finished fires.
        index++;
        if (index >= pendingUpdates.size()) {
            finished.call();
        } else {
            this.current.setValue(pendingUpdates.get(index));
        }
    }
}
