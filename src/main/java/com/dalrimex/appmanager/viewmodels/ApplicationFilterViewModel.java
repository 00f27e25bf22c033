/*
 * Holds the application-list filter as six LiveData fields that observers watch, seeded from saved
 * Settings on construction. Setters and applyFilter change those values and, only when persist is
 * true, also write each value back under the same keys the constructor reads. buildFilter turns
 * the current values into an AppFilter snapshot, which hasFilters compares against
 * AppFilter.DEFAULT and clearFilters uses to reset everything.
 */
package com.dalrimex.appmanager.viewmodels;

import android.content.SharedPreferences;

import androidx.annotation.Keep;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import app.report.ServiceUtils;

import com.dalrimex.appmanager.models.ApplicationIcon;
import com.dalrimex.appmanager.models.ApplicationState;
import com.dalrimex.appmanager.models.ApplicationType;
import com.dalrimex.settings.Settings;

import app.core.BaseApplication;
import app.models.AppFilter;

public class ApplicationFilterViewModel extends ViewModel {
  public final MutableLiveData<Boolean> autoStartFilter = new MutableLiveData<>();
  public final MutableLiveData<Boolean> favoritesFilter = new MutableLiveData<>();
  public final MutableLiveData<ApplicationIcon> iconFilter = new MutableLiveData<>();
  public final MutableLiveData<String> nameFilter = new MutableLiveData<>();
  public final MutableLiveData<ApplicationState> stateFilter = new MutableLiveData<>();
  public final MutableLiveData<ApplicationType> typeFilter = new MutableLiveData<>();
  /**
   * Fixed at construction; false means changes live only in this instance while saved values are
   * still read on creation.
   */
  public final boolean persist;

  /**
   * Keep preserves this no-argument constructor through code shrinking; it yields a non-persisting
   * model.
   */
  @Keep
  public ApplicationFilterViewModel() {
    this(false);
  }

  /**
   * Saved values are loaded whatever persist is, so a non-persisting instance still starts from
   * the last persisted filter; missing keys fall back to false, Any or an empty name.
   */
  public ApplicationFilterViewModel(boolean persist) {
    Settings settings = BaseApplication.instance.getSettings();
    autoStartFilter.setValue(settings.getBoolean("application_list_auto_start_filter", false));
    favoritesFilter.setValue(settings.getBoolean("application_list_favorites_filter", false));
    iconFilter.setValue(settings.getEnum("application_list_icon_filter", ApplicationIcon.Any));
    nameFilter.setValue(settings.getString("application_list_name_filter", ""));
    stateFilter.setValue(settings.getEnum("application_list_state_filter", ApplicationState.Any));
    typeFilter.setValue(settings.getEnum("application_list_type_filter", ApplicationType.Any));
    this.persist = persist;
  }

  /**
   * Other fields are copied as they are, so a null enum value set through a setter or applyFilter
   * reaches the AppFilter unchanged.
   */
  public final AppFilter buildFilter() {
    AppFilter applicationFilter = new AppFilter();
    String nameFilter = this.nameFilter.getValue();
    // Otherwise name keeps whatever new AppFilter() gave it.
    if(!ServiceUtils.isEmpty(nameFilter)) {
      applicationFilter.name = nameFilter;
    }
    applicationFilter.autoStart = isAutoStart();
    applicationFilter.favorites = isFavorites();
    applicationFilter.icon = getIconFilter();
    applicationFilter.state = getStateFilter();
    applicationFilter.type = getTypeFilter();
    return applicationFilter;
  }

  public final boolean isAutoStart() {
    Boolean autoStartFilter = this.autoStartFilter.getValue();
    // A LiveData holding no value or null counts as false, so callers always get a primitive.
    return autoStartFilter != null && autoStartFilter;
  }

  public final boolean isFavorites() {
    Boolean favoritesFilter = this.favoritesFilter.getValue();
    return favoritesFilter != null && favoritesFilter;
  }

  /**
   * Returns null when a null icon was set, unlike the boolean getters, which fold null into false.
   */
  public final ApplicationIcon getIconFilter() {
    return iconFilter.getValue();
  }

  public final ApplicationState getStateFilter() {
    return stateFilter.getValue();
  }

  public final ApplicationType getTypeFilter() {
    return typeFilter.getValue();
  }

  /**
   * True when any field differs from AppFilter.DEFAULT, as judged by its equals.
   */
  public final boolean hasFilters() {
    return !buildFilter().equals(AppFilter.DEFAULT);
  }

  public void clearFilters() {
    // Goes through applyFilter, so with persist set the defaults also overwrite the saved values.
    applyFilter(AppFilter.DEFAULT);
  }

  public void setAutoStartFilter(boolean autoStartFilter) {
    if(persist) {
      Settings settings = BaseApplication.instance.getSettings();

      SharedPreferences.Editor editor = settings.preferences.edit();
      editor.putBoolean("application_list_auto_start_filter", autoStartFilter);
      settings.save(editor, false);
    }

    // Settings is written before observers hear of the change; setValue must run on the main
    // thread, as LiveData requires.
    this.autoStartFilter.setValue(autoStartFilter);
  }

  public void setFavoritesFilter(boolean favoritesFilter) {
    if(persist) {
      Settings settings = BaseApplication.instance.getSettings();

      SharedPreferences.Editor editor = settings.preferences.edit();
      editor.putBoolean("application_list_favorites_filter", favoritesFilter);
      settings.save(editor, false);
    }

    this.favoritesFilter.setValue(favoritesFilter);
  }

  /**
   * Updates the LiveData first and then persists by reading those values back, so the stored copy
   * matches what observers saw. The name is copied even when empty, unlike buildFilter, which
   * skips empty names.
   */
  public void applyFilter(AppFilter applicationFilter) {
    autoStartFilter.setValue(applicationFilter.autoStart);
    favoritesFilter.setValue(applicationFilter.favorites);
    iconFilter.setValue(applicationFilter.icon);
    nameFilter.setValue(applicationFilter.name);
    stateFilter.setValue(applicationFilter.state);
    typeFilter.setValue(applicationFilter.type);

    if(persist) {
      Settings settings = BaseApplication.instance.getSettings();

      SharedPreferences.Editor autoStartEditor = settings.preferences.edit();
      // Booleans and the name are each written through their own editor and save call, while enums
      // go through putEnum.
      autoStartEditor.putBoolean("application_list_auto_start_filter", isAutoStart());
      settings.save(autoStartEditor, false);

      SharedPreferences.Editor favoritesEditor = settings.preferences.edit();
      favoritesEditor.putBoolean("application_list_favorites_filter", isFavorites());
      settings.save(favoritesEditor, false);

      settings.putEnum("application_list_icon_filter", getIconFilter());

      SharedPreferences.Editor nameEditor = settings.preferences.edit();
      // Stores the raw LiveData value, not a value checked for emptiness as buildFilter does.
      nameEditor.putString("application_list_name_filter", nameFilter.getValue());
      settings.save(nameEditor, false);

      settings.putEnum("application_list_state_filter", getStateFilter());
      settings.putEnum("application_list_type_filter", getTypeFilter());
    }
  }

  /**
   * Like the other setters, it persists before publishing, and only when persist is true.
   */
  public void setIconFilter(ApplicationIcon icon) {
    if(persist) {
      Settings settings = BaseApplication.instance.getSettings();
      settings.putEnum("application_list_icon_filter", icon);
    }

    iconFilter.setValue(icon);
  }

  /**
   * The name is stored exactly as given; the empty check happens later, in buildFilter.
   */
  public void setNameFilter(String name) {
    if(persist) {
      Settings settings = BaseApplication.instance.getSettings();

      SharedPreferences.Editor editor = settings.preferences.edit();
      editor.putString("application_list_name_filter", name);
      settings.save(editor, false);
    }

    nameFilter.setValue(name);
  }

  public void setStateFilter(ApplicationState state) {
    if(persist) {
      Settings settings = BaseApplication.instance.getSettings();
      settings.putEnum("application_list_state_filter", state);
    }

    stateFilter.setValue(state);
  }

  public void setTypeFilter(ApplicationType type) {
    if(persist) {
      Settings settings = BaseApplication.instance.getSettings();
      settings.putEnum("application_list_type_filter", type);
    }

    typeFilter.setValue(type);
  }
}
