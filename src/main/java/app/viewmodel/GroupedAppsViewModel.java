package app.viewmodel;

import android.app.Application;

import b.g.e_2;
import b.q.q;

import app.logging.LogDispatcher;
import app.models.AppGroup;
import app.models.AppInfo;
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

/**
 * Groups the visible favorite apps by their stored group, with the default group listed first.
 */
public class GroupedAppsViewModel extends b.q.a {
    public final q<ArrayList<AppInfo>> filteredApps = new q<>();
    public final q<ArrayList<AppGroup>> groups = new q<>();

    public ArrayList<AppInfo> apps = new ArrayList<>();
    public final FavoriteRepository favoriteRepository;
    public final GroupRepository groupRepository;
    public final Object lock = new Object();

    public GroupedAppsViewModel(Application application) {
        super(application);
        favoriteRepository = new FavoriteRepository(application);
        groupRepository = new GroupRepository(application);
    }

    /**
     * Blocks the calling thread on both repository queries while holding the lock.
     */
    public final void regroupApps() {
        ArrayList<AppInfo> filtered = new ArrayList<>();
        ArrayList<AppGroup> groups = new ArrayList<>();

        synchronized (lock) {
            List<FavoriteEntity> favorites;
            try {
                favorites = new FavoriteRepository.GetFavoritesTask(favoriteRepository.favoriteDao).execute().get();
            } catch (ExecutionException | InterruptedException e) {
                LogDispatcher.log(5, "FavoriteRepository", "Failed to get groups", null);
                favorites = new ArrayList<>();
            }

            List<Group> groupList;
            try {
                groupList = new GroupRepository.GetGroupsTask(groupRepository.groupDao).execute().get();
            } catch (ExecutionException | InterruptedException e) {
                LogDispatcher.log(5, "GroupRepository", "Failed to get groups", null);
                groupList = new ArrayList<>();
            }

            // Favorites are keyed by package name; if a package appears twice, the last entry
            // wins.
            HashMap<String, FavoriteEntity> favMap = new HashMap<>();
            e_2<ArrayList<AppInfo>> groupedApps = new e_2<>();
            e_2<Group> groupMap = new e_2<>();

            for (FavoriteEntity favorite : favorites) {
                favMap.put(favorite.packageName, favorite);
            }
            for (Group group : groupList) {
                groupMap.k(group.id, group);
            }

            // Only apps that are both visible and favorited are kept. For example, 10 apps with 3
            // visible favorites yield 3 entries.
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
                long groupId = groupMap.e(entity.groupId) ? entity.groupId : 0;

                // Apps are appended to their group's list in the order they appear in apps.
                ArrayList<AppInfo> appListForGroup = groupedApps.h(groupId, new ArrayList<AppInfo>());
                appListForGroup.add(appInfo);
                groupedApps.k(groupId, appListForGroup);
            }

            ArrayList<AppInfo> appsForGroup;

            // The default group comes first, and only if it has members; its title comes from a
            // string resource.
            appsForGroup = groupedApps.h(0, new ArrayList<AppInfo>());
            if (appsForGroup.size() > 0) {
                groups.add(new AppGroup(ResourceText.getString(c, StringIds.word_default), appsForGroup));
            }

            // Named groups follow in repository order, and groups with no matching apps are left
            // out.
            for (Group group : groupList) {
                // A stored group with id 0 is skipped so its apps are not listed a second time
                // after the default group.
                if (group.id == 0) {
                    continue;
                }

                appsForGroup = groupedApps.h(group.id, new ArrayList<AppInfo>());
                if (appsForGroup.size() > 0) {
                    groups.add(new AppGroup(group, appsForGroup));
                }
            }

            // Both results are published inside the lock, so the list and the grouping come from
            // the same pass.
            this.filteredApps.j(filtered);
            this.groups.j(groups);
        }
    }

    public void setApps(Collection<AppInfo> apps) {
        synchronized (lock) {
            // Java monitors are reentrant, so regroupApps can take this same lock again on this
            // thread.
            this.apps = new ArrayList<>(apps);
            regroupApps();
        }
    }
}
