/*
 * Holds the state of a package-picking screen tied to an app widget: the selected package names, a
 * background colour, a title, a wallpaper drawable and a widget id, each as LiveData.
 */
package app.viewmodel;

import android.app.Application;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.HashSet;

public class PackageSelectionViewModel extends AndroidViewModel {
    public final MutableLiveData<HashSet<String>> selectedPackages = new MutableLiveData<>();
    public final MutableLiveData<Integer> backgroundColor = new MutableLiveData<>();
    public final MutableLiveData<String> title = new MutableLiveData<>();
    public final MutableLiveData<Drawable> wallpaper = new MutableLiveData<>();
    public final MutableLiveData<Integer> appWidgetId = new MutableLiveData<>();

    /**
     * Seeds the selection with an empty set and the app widget id with 0, so readers start from a
     * defined state.
     */
    public PackageSelectionViewModel(Application application) {
        super(application);
        selectedPackages.setValue(new HashSet<>());
        appWidgetId.setValue(0);
    }

    /**
     * This returns the stored set itself, so adding to or removing from it changes the selection
     * without notifying observers.
     */
    public HashSet<String> getSelectedPackages() {
        return selectedPackages.getValue();
    }
}
