/*
 * Holds the four application-list filters (icon, name, state and type) as LiveData and keeps them
 * matched to the stored settings under the application_list_*_filter keys. The constructor loads
 * the stored values. Each setter writes the setting first and then updates its LiveData, and
 * getFilter turns the current values into an AppFilter. Subclasses override the setters so they
 * can refilter after each change. Because setValue is used, the setters and the loader must run on
 * the main thread.
 */
package app.viewmodel;

import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.core.BaseApplication;
import app.models.AppFilter;
import app.report.ServiceUtils;
import com.dalrimex.appmanager.models.ApplicationIcon;
import com.dalrimex.appmanager.models.ApplicationState;
import com.dalrimex.appmanager.models.ApplicationType;
import com.dalrimex.settings.Settings;

public class ApplicationFilterViewModel extends ViewModel {
    public final MutableLiveData<ApplicationIcon> iconFilter = new MutableLiveData<>();
    public final MutableLiveData<String> nameFilter = new MutableLiveData<>();
    public final MutableLiveData<ApplicationState> stateFilter = new MutableLiveData<>();
    public final MutableLiveData<ApplicationType> typeFilter = new MutableLiveData<>();

    public ApplicationFilterViewModel() {
        loadFilters();
    }

    /**
     * This builds a new AppFilter on each call. An empty or null name is left unset, while icon,
     * state and type are copied as they are, including Any.
     */
    public final AppFilter getFilter() {
        AppFilter filter = new AppFilter();

        String name = nameFilter.getValue();
        if (!ServiceUtils.isEmpty(name)) {
            filter.name = name;
        }

        filter.icon = iconFilter.getValue();
        filter.state = stateFilter.getValue();
        filter.type = typeFilter.getValue();

        return filter;
    }

    /**
     * Whether a filter counts as active is decided entirely by AppFilter.isEmpty on the filter
     * that getFilter builds.
     */
    public final boolean isFiltering() {
        return !getFilter().isEmpty();
    }

    public final void loadFilters() {
        Settings settings = BaseApplication.instance.getSettings();
        // When nothing is stored, the enums default to Any and the name defaults to "", the same
        // values that resetFilters writes.
        iconFilter.setValue(settings.getEnum("application_list_icon_filter", ApplicationIcon.Any));
        nameFilter.setValue(settings.getString("application_list_name_filter", ""));
        stateFilter.setValue(settings.getEnum("application_list_state_filter", ApplicationState.Any));
        typeFilter.setValue(settings.getEnum("application_list_type_filter", ApplicationType.Any));
    }

    /**
     * Storage is reset before the LiveData, so an observer that reads the settings when a LiveData
     * changes already sees the default values.
     */
    public void resetFilters() {
        Settings settings = BaseApplication.instance.getSettings();
        settings.putEnum("application_list_icon_filter", ApplicationIcon.Any, false);
        // The name is stored as a plain string through a SharedPreferences editor and then
        // committed with Settings.save.
        SharedPreferences.Editor editor = settings.preferences.edit();
        editor.putString("application_list_name_filter", "");
        settings.save(editor, false);
        settings.putEnum("application_list_state_filter", ApplicationState.Any, false);
        settings.putEnum("application_list_type_filter", ApplicationType.Any, false);

        iconFilter.setValue(ApplicationIcon.Any);
        nameFilter.setValue("");
        stateFilter.setValue(ApplicationState.Any);
        typeFilter.setValue(ApplicationType.Any);
    }

    public void setIconFilter(ApplicationIcon icon) {
        BaseApplication.instance.getSettings().putEnum("application_list_icon_filter", icon, false);
        iconFilter.setValue(icon);
    }

    /**
     * The name is stored exactly as given, even when empty, and getFilter later treats "" as no
     * name restriction.
     */
    public void setNameFilter(String name) {
        Settings settings = BaseApplication.instance.getSettings();
        SharedPreferences.Editor editor = settings.preferences.edit();
        editor.putString("application_list_name_filter", name);
        settings.save(editor, false);
        nameFilter.setValue(name);
    }

    public void setStateFilter(ApplicationState state) {
        BaseApplication.instance.getSettings().putEnum("application_list_state_filter", state, false);
        stateFilter.setValue(state);
    }

    public void setTypeFilter(ApplicationType type) {
        BaseApplication.instance.getSettings().putEnum("application_list_type_filter", type, false);
        typeFilter.setValue(type);
    }
}
