/*
 * Builds the favourites view from the current app list. It keeps visible apps that have a
 * favourite entry and splits them into groups by each favourite's group id. regroupApps loads the
 * favourites and the groups through two repository tasks and indexes both. It then buckets the
 * apps by group and emits a flat list plus an ordered list of groups. setApps swaps the list and
 * regroups while holding the lock, and because Java monitors are reentrant, the nested
 * synchronized block in regroupApps does not block.
 */
package app.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.logging.LogDispatcher;
import app.models.AppGroup;
import app.model.AppInfo;
import app.repository2.FavoriteEntity;
import app.repository2.FavoriteRepository;
import app.repository2.Group;
import app.repository2.GroupRepository;
import app.resource.ids.StringIds;
import app.text.ResourceText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class GroupedAppsViewModel extends AndroidViewModel {
    public final MutableLiveData<ArrayList<AppInfo>> filteredApps = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<AppGroup>> groups = new MutableLiveData<>();

    public ArrayList<AppInfo> apps = new ArrayList<>();
    public final FavoriteRepository favoriteRepository;
    public final GroupRepository groupRepository;
    public final Object lock = new Object();

    public GroupedAppsViewModel(Application application) {
        super(application);
        favoriteRepository = new FavoriteRepository(application);
        groupRepository = new GroupRepository(application);
    }

    public final void regroupApps() {
        ArrayList<AppInfo> filtered = new ArrayList<>();
        ArrayList<AppGroup> groups = new ArrayList<>();

        synchronized (lock) {
            List<FavoriteEntity> favorites;
            try {
                // get() blocks the calling thread until the task finishes. If the task fails or is
                // interrupted, the failure is logged and an empty list is used, so the view shows
                // no favourites instead of throwing.
                favorites = new FavoriteRepository.GetFavoritesTask(favoriteRepository.dao).execute().get();
            } catch (ExecutionException | InterruptedException e) {
                LogDispatcher.log(Log.WARN, "FavoriteRepository", "Failed to get groups", e);
                favorites = new ArrayList<>();
            }

            List<Group> groupList;
            try {
                // Failures here are handled the same way, so with no groups loaded every favourite
                // falls into the default group.
                groupList = new GroupRepository.LoadGroupsTask(groupRepository.groupDao).execute().get();
            } catch (ExecutionException | InterruptedException e) {
                LogDispatcher.log(Log.WARN, "GroupRepository", "Failed to get groups", e);
                groupList = new ArrayList<>();
            }

            HashMap<String, FavoriteEntity> favMap = new HashMap<>();
            LongSparseArray<ArrayList<AppInfo>> groupedApps = new LongSparseArray<>();
            LongSparseArray<Group> groupMap = new LongSparseArray<>();

            // If two favourites share a package name, the later one overwrites the earlier, so its
            // group id wins.
            for (FavoriteEntity favorite : favorites) {
                favMap.put(favorite.packageName, favorite);
            }
            for (Group group : groupList) {
                groupMap.put(group.id, group);
            }

            // Hidden apps and apps without a favourite entry are dropped before grouping, so they
            // appear in neither output.
            for (AppInfo appInfo : apps) {
                if (!appInfo.visible) {
                    continue;
                }

                FavoriteEntity entity = favMap.get(appInfo.applicationInfo.packageName);
                if (entity == null) {
                    continue;
                }

                filtered.add(appInfo);

                // Favorites whose group no longer exists go to the default group (id 0)
                long groupId = groupMap.containsKey(entity.groupId) ? entity.groupId : 0;

                // For a new group id the default empty list is returned and then stored by put.
                // For example, with two apps in group 5, the first call creates and stores [a] and
                // the second appends to give [a, b].
                ArrayList<AppInfo> appListForGroup = groupedApps.get(groupId, new ArrayList<AppInfo>());
                appListForGroup.add(appInfo);
                groupedApps.put(groupId, appListForGroup);
            }

            ArrayList<AppInfo> appsForGroup;

            // The default group, labelled with the localised word for "default", always comes
            // first, and only when it has apps.
            appsForGroup = groupedApps.get(0, new ArrayList<AppInfo>());
            if (appsForGroup.size() > 0) {
                groups.add(new AppGroup(ResourceText.getText(getApplication(), StringIds.word_default), appsForGroup));
            }

            // The other groups follow the order of groupList. Id 0 is skipped because its apps
            // were already emitted as the default group, and groups with no visible favourites are
            // left out.
            for (Group group : groupList) {
                if (group.id == 0) {
                    continue;
                }

                appsForGroup = groupedApps.get(group.id, new ArrayList<AppInfo>());
                if (appsForGroup.size() > 0) {
                    groups.add(new AppGroup(group, appsForGroup));
                }
            }

            // Both results are published while the lock is still held. setValue requires the main
            // thread.
            this.filteredApps.setValue(filtered);
            this.groups.setValue(groups);
        }
    }

    public void setApps(Collection<AppInfo> apps) {
        synchronized (lock) {
            this.apps = new ArrayList<>(apps);
            regroupApps();
        }
    }
}
