/*
 * Keeps the app on screen and four filtered component lists as LiveData for the details screen.
 * setAppInfo publishes the app and calls applyFilter, which reads the app and the current name and
 * sets every list from the static filter. Nothing here observes name, so after changing it
 * applyFilter must be called to refresh the lists.
 */
package app.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.AppInfo;
import app.model.AppItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Holds the app shown on the details screen and its component lists (activities, providers,
 * receivers, services), narrowed to the components whose label or class name contains
 * {@link #name}.
 */
public class ApplicationDetailsViewModel extends ViewModel
{
    public final MutableLiveData<String> name = new MutableLiveData<>("");
    public final MutableLiveData<AppInfo> appInfo = new MutableLiveData<>();
    public final MutableLiveData<List<AppItem<?>>> activities = new MutableLiveData<>();
    public final MutableLiveData<List<AppItem<?>>> providers = new MutableLiveData<>();
    public final MutableLiveData<List<AppItem<?>>> receivers = new MutableLiveData<>();
    public final MutableLiveData<List<AppItem<?>>> services = new MutableLiveData<>();
    /**
     * Held by applyFilter, so two rebuilds never interleave their four list updates.
     */
    public final Object lock = new Object();

    /**
     * @return the app shown, or null when it is not installed.
     */
    @Nullable
    public AppInfo getAppItem()
    {
        return appInfo.getValue();
    }

    /**
     * Publishes the app and rebuilds its component lists; null (the app is gone) empties them.
     */
    public void setAppInfo(@Nullable AppInfo info)
    {
        // setValue must run on the main thread; appInfo is set before filtering because
        // applyFilter reads it back.
        appInfo.setValue(info);
        applyFilter();
    }

    /**
     * Rebuilds the component lists of the app for the current {@link #name}.
     */
    public void applyFilter()
    {
        synchronized (lock)
        {
            final AppInfo info = appInfo.getValue();
            // A null name counts as empty; "  Main " becomes "main", which is matched
            // case-insensitively below.
            final String filter = name.getValue() != null ? name.getValue().trim().toLowerCase(Locale.ROOT) : "";

            // With no app every list becomes an empty list, never null.
            activities.setValue(filter(info != null ? info.activities : null, filter));
            providers.setValue(filter(info != null ? info.providers : null, filter));
            receivers.setValue(filter(info != null ? info.receivers : null, filter));
            services.setValue(filter(info != null ? info.services : null, filter));
        }
    }

    /**
     * @return the components whose label or class name contains the filter (all for an empty
     * filter), in their order.
     */
    public static List<AppItem<?>> filter(@Nullable Collection<? extends AppItem<?>> components, String filter)
    {
        final List<AppItem<?>> filtered = new ArrayList<>();

        if (components == null)
        {
            return filtered;
        }

        for (AppItem<?> component : components)
        {
            // String.valueOf turns a null label into "null", so the filter "nul" also matches a
            // component without a label; an empty filter keeps every component.
            if (filter.isEmpty()
                    || String.valueOf(component.label).toLowerCase(Locale.ROOT).contains(filter)
                    || String.valueOf(component.info.name).toLowerCase(Locale.ROOT).contains(filter))
            {
                filtered.add(component);
            }
        }

        return filtered;
    }
}
