package app.viewmodel;

import android.app.Application;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.HashSet;

public class PackageSelectionViewModel extends AndroidViewModel {
    public final MutableLiveData<HashSet<String>> selectedPackages = new MutableLiveData<>();
    public final MutableLiveData<Integer> count = new MutableLiveData<>();
    public final MutableLiveData<String> title = new MutableLiveData<>();
    public final MutableLiveData<Drawable> icon = new MutableLiveData<>();
    public final MutableLiveData<Integer> position = new MutableLiveData<>();

    /**
     * Seeds the selection with an empty set and the position with 0, so readers start from a
     * defined state.
     */
    public PackageSelectionViewModel(Application application) {
        super(application);
        selectedPackages.setValue(new HashSet<>());
        position.setValue(0);
    }

    public HashSet<String> getSelectedPackages() {
        return selectedPackages.getValue();
    }
}
