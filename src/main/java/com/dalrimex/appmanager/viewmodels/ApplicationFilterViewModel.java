package com.dalrimex.appmanager.viewmodels;

import android.content.SharedPreferences;

import androidx.annotation.Keep;

import b.q.q;
import b.q.z;
import b.z.t;

import com.dalrimex.appmanager.models.ApplicationIcon;
import com.dalrimex.appmanager.models.ApplicationState;
import com.dalrimex.appmanager.models.ApplicationType;
import com.dalrimex.settings.Settings;

import common.lib.app.SettingsHolder;
import common.lib.app.filter.ApplicationFilter;

/**
 * Filter state for the application list. When persist is true, each setter also writes its value
 * under the same keys the constructor reads, so the filters survive a restart.
 */
public class ApplicationFilterViewModel extends z {
  public final q<Boolean> autoStartFilter = new q();
  public final q<Boolean> favoritesFilter = new q();
  public final q<ApplicationIcon> iconFilter = new q();
  public final q<String> nameFilter = new q();
  public final q<ApplicationState> stateFilter = new q();
  public final q<ApplicationType> typeFilter = new q();
  public final boolean persist;

  @Keep
  public ApplicationFilterViewModel() {
    this(false);
  }

  /**
   * Saved values are loaded even when persist is false. A non-persisting instance starts from the
   * saved filters but never changes them.
   */
  public ApplicationFilterViewModel(boolean persist) {
    Settings settings = SettingsHolder.instance.getSettings();
    autoStartFilter.j(settings.getBoolean("application_list_auto_start_filter", false));
    favoritesFilter.j(settings.getBoolean("application_list_favorites_filter", false));
    iconFilter.j(settings.getEnum("application_list_icon_filter", ApplicationIcon.Any));
    // An empty default means no name filter.
    nameFilter.j(settings.getString("application_list_name_filter", ""));
    stateFilter.j(settings.getEnum("application_list_state_filter", ApplicationState.Any));
    typeFilter.j(settings.getEnum("application_list_type_filter", ApplicationType.Any));
    this.persist = persist;
  }

  public final ApplicationFilter buildFilter() {
    ApplicationFilter applicationFilter = new ApplicationFilter();
    String nameFilter = this.nameFilter.d();
    // Otherwise name keeps whatever new ApplicationFilter() gave it.
    if(!t.l0(nameFilter)) {
      applicationFilter.name = nameFilter;
    }
    applicationFilter.autoStart = isAutoStart();
    applicationFilter.favorites = isFavorites();
    applicationFilter.icon = getIconFilter();
    applicationFilter.state = getStateFilter();
    applicationFilter.type = getTypeFilter();
    return applicationFilter;
  }

  /**
   * An unset (null) value counts as false.
   */
  public final boolean isAutoStart() {
    Boolean autoStartFilter = this.autoStartFilter.d();
    return autoStartFilter != null && autoStartFilter;
  }

  public final boolean isFavorites() {
    Boolean favoritesFilter = this.favoritesFilter.d();
    return favoritesFilter != null && favoritesFilter;
  }

  public final ApplicationIcon getIconFilter() {
    return iconFilter.d();
  }

  public final ApplicationState getStateFilter() {
    return stateFilter.d();
  }

  public final ApplicationType getTypeFilter() {
    return typeFilter.d();
  }

  /**
   * True when any field differs from ApplicationFilter.DEFAULT, as judged by its equals.
   */
  public final boolean hasFilters() {
    ApplicationFilter applicationFilter = buildFilter();
    return !applicationFilter.equals(ApplicationFilter.DEFAULT);
  }

  public void clearFilters() {
    // Goes through applyFilter, so in persist mode the defaults are saved too.
    applyFilter(ApplicationFilter.DEFAULT);
  }

  public void setAutoStartFilter(boolean autoStartFilter) {
    if(persist) {
      Settings settings = SettingsHolder.instance.getSettings();

      SharedPreferences.Editor editor = settings.preferences.edit();
      editor.putBoolean("application_list_auto_start_filter", autoStartFilter);
      settings.save(editor, false);
    }

    this.autoStartFilter.j(autoStartFilter);
  }

  public void setFavoritesFilter(boolean favoritesFilter) {
    if(persist) {
      Settings settings = SettingsHolder.instance.getSettings();

      SharedPreferences.Editor editor = settings.preferences.edit();
      editor.putBoolean("application_list_favorites_filter", favoritesFilter);
      settings.save(editor, false);
    }

    this.favoritesFilter.j(favoritesFilter);
  }

  /**
   * Fields are set first so the writes below read the new values back through the getters. A null
   * autoStart or favorites is stored as false.
   */
  public void applyFilter(ApplicationFilter applicationFilter) {
    autoStartFilter.j(applicationFilter.autoStart);
    favoritesFilter.j(applicationFilter.favorites);
    iconFilter.j(applicationFilter.icon);
    nameFilter.j(applicationFilter.name);
    stateFilter.j(applicationFilter.state);
    typeFilter.j(applicationFilter.type);

    if(persist) {
      Settings settings = SettingsHolder.instance.getSettings();

      SharedPreferences.Editor autoStartEditor = settings.preferences.edit();
      autoStartEditor.putBoolean("application_list_auto_start_filter", isAutoStart());
      settings.save(autoStartEditor, false);

      SharedPreferences.Editor favoritesEditor = settings.preferences.edit();
      favoritesEditor.putBoolean("application_list_favorites_filter", isFavorites());
      settings.save(favoritesEditor, false);

      settings.putEnum("application_list_icon_filter", getIconFilter());

      SharedPreferences.Editor nameEditor = settings.preferences.edit();
      // A null name is passed as is. SharedPreferences treats a null string like remove, so the
      // next load gets the "" default.
      nameEditor.putString("application_list_name_filter", nameFilter.d());
      settings.save(nameEditor, false);

      settings.putEnum("application_list_state_filter", getStateFilter());
      settings.putEnum("application_list_type_filter", getTypeFilter());
    }
  }

  public void setIconFilter(ApplicationIcon icon) {
    if(persist) {
      Settings settings = SettingsHolder.instance.getSettings();
      settings.putEnum("application_list_icon_filter", icon);
    }

    iconFilter.j(icon);
  }

  public void setNameFilter(String name) {
    if(persist) {
      Settings settings = SettingsHolder.instance.getSettings();

      SharedPreferences.Editor editor = settings.preferences.edit();
      editor.putString("application_list_name_filter", name);
      settings.save(editor, false);
    }

    nameFilter.j(name);
  }

  public void setStateFilter(ApplicationState state) {
    if(persist) {
      Settings settings = SettingsHolder.instance.getSettings();
      settings.putEnum("application_list_state_filter", state);
    }

    stateFilter.j(state);
  }

  public void setTypeFilter(ApplicationType type) {
    if(persist) {
      Settings settings = SettingsHolder.instance.getSettings();
      settings.putEnum("application_list_type_filter", type);
    }

    typeFilter.j(type);
  }
}
