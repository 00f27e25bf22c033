package app.viewmodel;

import android.content.SharedPreferences;

import b.q.q;
import b.q.z;

import app.core.BaseApplication;
import app.models.AppFilter;
import app.report.ServiceUtils;
import com.dalrimex.appmanager.models.ApplicationIcon;
import com.dalrimex.appmanager.models.ApplicationState;
import com.dalrimex.appmanager.models.ApplicationType;
import com.dalrimex.settings.Settings;

/**
 * Holds the four app-list filters, each mirrored in settings under the same keys the report reads.
 */
public class ApplicationFilterViewModel extends z {
    public final q<ApplicationIcon> iconFilter = new q<>();
    public final q<String> nameFilter = new q<>();
    public final q<ApplicationState> stateFilter = new q<>();
    public final q<ApplicationType> typeFilter = new q<>();

    public ApplicationFilterViewModel() {
        loadFilters();
    }

    /**
     * An empty name is left unset so it does not restrict by name. Icon, state and type are copied
     * as they are.
     */
    public final AppFilter getFilter() {
        AppFilter filter = new AppFilter();

        String name = nameFilter.d();
        if (!ServiceUtils.isEmpty(name)) {
            filter.name = name;
        }

        filter.icon = iconFilter.d();
        filter.state = stateFilter.d();
        filter.type = typeFilter.d();

        return filter;
    }

    /**
     * True when the filter built from the current values is non-empty by AppFilter's own rule.
     */
    public final boolean isFiltering() {
        AppFilter filter = getFilter();
        return !filter.isEmpty();
    }

    /**
     * Missing preferences fall back to Any for each enum and to an empty name, which together mean
     * no filtering.
     */
    public final void loadFilters() {
        Settings settings = BaseApplication.instance.getSettings();
        iconFilter.j(settings.getEnum("application_list_icon_filter", ApplicationIcon.Any));
        nameFilter.j(settings.getString("application_list_name_filter", ""));
        stateFilter.j(settings.getEnum("application_list_state_filter", ApplicationState.Any));
        typeFilter.j(settings.getEnum("application_list_type_filter", ApplicationType.Any));
    }

    /**
     * Settings are written before the held values. The name is a string, so it goes through a
     * preferences editor instead of putEnum.
     */
    public void resetFilters() {
        Settings settings = BaseApplication.instance.getSettings();
        settings.putEnum("application_list_icon_filter", ApplicationIcon.Any, false);
        SharedPreferences.Editor editor = settings.preferences.edit();
        editor.putString("application_list_name_filter", "");
        settings.save(editor, false);
        settings.putEnum("application_list_state_filter", ApplicationState.Any, false);
        settings.putEnum("application_list_type_filter", ApplicationType.Any, false);

        iconFilter.j(ApplicationIcon.Any);
        nameFilter.j("");
        stateFilter.j(ApplicationState.Any);
        typeFilter.j(ApplicationType.Any);
    }

    /**
     * Each setter persists the value first and then updates the held filter.
     */
    public void setIconFilter(ApplicationIcon icon) {
        BaseApplication.instance.getSettings().putEnum("application_list_icon_filter", icon, false);
        iconFilter.j(icon);
    }

    public void setNameFilter(String name) {
        Settings settings = BaseApplication.instance.getSettings();
        SharedPreferences.Editor editor = settings.preferences.edit();
        editor.putString("application_list_name_filter", name);
        settings.save(editor, false);
        nameFilter.j(name);
    }

    public void setStateFilter(ApplicationState state) {
        BaseApplication.instance.getSettings().putEnum("application_list_state_filter", state, false);
        stateFilter.j(state);
    }

    public void setTypeFilter(ApplicationType type) {
        BaseApplication.instance.getSettings().putEnum("application_list_type_filter", type, false);
        typeFilter.j(type);
    }
}
