package app.dialogs;

import app.base.BaseDialogFragment;
import app.core.BaseApplication;
import app.settings.ApplicationSettings;

/**
 * Extended implementation of {@link BaseDialogFragment} that supports application settings
 */
public abstract class SettingsDialogFragment extends BaseDialogFragment {

    /* Public static methods */

    public static ApplicationSettings getSettings() {
        return BaseApplication.instance.getSettings();
    }
}
