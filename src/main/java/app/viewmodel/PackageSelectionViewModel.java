package app.viewmodel;

import android.app.Application;
import android.graphics.drawable.Drawable;

import b.q.q;

import java.util.HashSet;

public class PackageSelectionViewModel extends b.q.a {
    public final q<HashSet<String>> selectedPackages = new q<>();
    public final q<Integer> count = new q<>();
    public final q<String> title = new q<>();
    public final q<Drawable> icon = new q<>();
    public final q<Integer> position = new q<>();

    /**
     * Seeds the selection with an empty set and the position with 0, so readers start from a
     * defined state.
     */
    public PackageSelectionViewModel(Application application) {
        super(application);
        selectedPackages.j(new HashSet<>());
        position.j(0);
    }

    public HashSet<String> getSelectedPackages() {
        return selectedPackages.d();
    }
}
