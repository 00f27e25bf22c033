/*
 * Adds a full app list and its filtered view to the filter model. Every filter setter,
 * resetFilters and setApps end by calling applyFilters, which rebuilds filteredApps from allApps.
 * allApps is replaced as a whole under lock instead of being changed in place, so the loop in
 * applyFilters always walks a list that nothing else modifies.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.core.BaseApplication;
import app.models.AppFilter;
import app.model.AppInfo;
import com.dalrimex.appmanager.models.ApplicationIcon;
import com.dalrimex.appmanager.models.ApplicationState;
import com.dalrimex.appmanager.models.ApplicationType;

import java.util.ArrayList;
import java.util.Collection;

public class ApplicationListViewModel extends ApplicationFilterViewModel {
    public final MutableLiveData<ArrayList<AppInfo>> filteredApps = new MutableLiveData<>();
    public ArrayList<AppInfo> allApps = new ArrayList<>();
    public final Object lock = new Object();

    @Override
    public void resetFilters() {
        super.resetFilters();
        applyFilters();
    }

    @Override
    public void setIconFilter(ApplicationIcon icon) {
        // This override writes the setting and the LiveData itself instead of calling super, using
        // the two-argument putEnum, and then refilters.
        BaseApplication.instance.getSettings().putEnum("application_list_icon_filter", icon);
        iconFilter.setValue(icon);
        applyFilters();
    }

    @Override
    public void setNameFilter(String name) {
        // The superclass stores the name and sets nameFilter first, so the getFilter call inside
        // applyFilters sees the new name.
        super.setNameFilter(name);
        applyFilters();
    }

    @Override
    public void setStateFilter(ApplicationState state) {
        BaseApplication.instance.getSettings().putEnum("application_list_state_filter", state);
        stateFilter.setValue(state);
        applyFilters();
    }

    @Override
    public void setTypeFilter(ApplicationType type) {
        BaseApplication.instance.getSettings().putEnum("application_list_type_filter", type);
        typeFilter.setValue(type);
        applyFilters();
    }

    /**
     * All four filters apply here because the filter comes from getFilter. setValue requires the
     * main thread.
     */
    public final void applyFilters() {
        AppFilter filter = getFilter();
        ArrayList<AppInfo> filtered = new ArrayList<>();

        synchronized (lock) {
            for (AppInfo appInfo : allApps) {
                if (filter.matches(appInfo)) {
                    filtered.add(appInfo);
                }
            }
        }

        filteredApps.setValue(filtered);
    }

    public void setApps(Collection<AppInfo> apps) {
        synchronized (lock) {
            // The given collection is copied, so later changes to it do not alter the list being
            // filtered.
            allApps = new ArrayList<>(apps);
        }
        applyFilters();
    }
}
