/*
 * Base fragment that gives every screen the shared application settings and reports itself as the
 * current screen on each resume. Subclasses turn the report off by overriding shouldTrackScreen to
 * return false.
 */
package app.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.BaseApplication;
import app.logging.LicenseListener;
import app.report.ServiceUtils;
import app.settings.ApplicationSettings;

/**
 * Base fragment of the app's screens. It names its log tag and, unless a subclass opts out,
 * reports itself as the current screen when resumed.
 */
public abstract class BaseFragment extends Fragment implements LicenseListener {

    // Returns the shared application settings
    public ApplicationSettings getSettings() {
        return BaseApplication.instance.getSettings();
    }

    // Called when the fragment is resumed
    @Override
    public void onResume() {
        super.onResume();
        // Screen tracking runs only when the subclass keeps it on and an activity is present.
        if (shouldTrackScreen()) {
            FragmentActivity activity = getActivity();
            // getActivity returns null while the fragment is detached, and the report is skipped
            // then.
            if (activity != null) {
                ServiceUtils.setCurrentScreen(activity, this);
            }
        }
    }

    // Determines if the fragment should track screen views
    public boolean shouldTrackScreen() {
        return true;
    }
}
