package app.dialogs;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.core.BaseApplication;
import app.report.ServiceUtils;
import app.resource.ids.StringIds;
import app.settings.ApplicationSettings;
import app.settings.RemoteConfig;
import app.support.LicenseData;
import app.support.LicenseStore;
import app.text.ResourceText;

import java.util.Calendar;
import java.util.Date;

/**
 * Prompts for an update of the separately installed licence package when remote config reports a
 * newer version code than the installed one. The version checks read the installed code through
 * LicenseStore and treat 0 or less as not installed. shouldShowUpdate lets a required update
 * through at once and otherwise respects the check delay shared with the app-update dialog.
 * onCreate and the "later" button move that delay one and seven days ahead. The positive button
 * opens the store through openProStore, and the negative button on a required update exits the
 * app.
 */
public final class UpdateLicenseDialogFragment extends SettingsDialogFragment {

    public static boolean isLicenseUpdateAvailable() {
        BaseApplication application = BaseApplication.instance;
        // Without the licence package installed, no update is offered, whatever remote config
        // says.
        if (!LicenseStore.isInstalled(application, "com.dalrimex.appmanagerpro")) {
            return false;
        }
        int installedVersion = LicenseStore.getInstalledVersionCode(application, "com.dalrimex.appmanagerpro");
        // Example: installed 170 with latest 182 gives true; an installed code of 0 gives false
        // even if the latest is higher.
        return installedVersion > 0 && RemoteConfig.getLatestVersionCode() > installedVersion;
    }

    public static boolean isUpdateRequired(Context context) {
        int installedVersion = LicenseStore.getInstalledVersionCode(context, "com.dalrimex.appmanagerpro");
        // Compares the remote minimum with the installed licence code, not this app's code; for
        // example, minimum 175 with installed 170 gives true.
        if (installedVersion > 0) {
            RemoteConfig config = RemoteConfig.getInstance();
            // With no RemoteConfig instance the minimum is 0, which no positive installed code
            // falls below.
            long minimumVersion = config != null ? config.config.getLong("minimum_version_code") : 0L;
            return minimumVersion > installedVersion;
        }
        return false;
    }

    public static boolean shouldShowUpdate() {
        BaseApplication application = BaseApplication.instance;
        if (isUpdateRequired(application)) {
            return true;
        }
        long now = ServiceUtils.currentTimeMillis();
        // Same settings key as UpdateApplicationDialogFragment, so postponing one dialog also
        // postpones the other.
        Date checkForUpdates = SettingsDialogFragment.getSettings().getDate("check_for_updates_delay");
        if (now < checkForUpdates.getTime()) {
            return false;
        }
        return isLicenseUpdateAvailable();
    }

    public static UpdateLicenseDialogFragment newInstance() {
        UpdateLicenseDialogFragment fragment = new UpdateLicenseDialogFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt("com.dalrimex.dialogs.extra.DIALOG_ID", 16);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = createDialogBuilder();
        boolean required = isUpdateRequired(requireContext());
        int titleId = required ? StringIds.update_required : StringIds.update_available;
        // Shows the remote latest name and code, the same code that isLicenseUpdateAvailable
        // compares with the installed licence.
        String message = ServiceUtils.formatString(requireContext(), titleId, RemoteConfig.getLatestVersionName() + " (" + RemoteConfig.getLatestVersionCode() + ")");
        builder.setMessage(message);
        int negativeId = required ? StringIds.exit : StringIds.later;
        builder.setNegativeButton(negativeId, this);
        builder.setPositiveButton(StringIds.update, this);

        message = ServiceUtils.formatString(requireContext(), StringIds.update_title, ResourceText.getText(requireContext(), StringIds.app_name_pro));
        builder.setTitle(message);

        return builder.create();
    }

    @Override
    public String getLogTag() {
        return "UpdateLicenseDialogFragment";
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Calendar calendar = Calendar.getInstance();
        // requireContext throws IllegalStateException if the fragment is not attached, unlike the
        // app-update dialog, which checks getContext for null.
        Context context = requireContext();
        switch (which) {
            case BUTTON_NEGATIVE:
                LicenseData data = LicenseStore.getLicenseData(context, "com.dalrimex.appmanagerpro");
                // "??" is logged when no licence data can be read.
                String value = data != null ? data.toString() : "??";
                ServiceUtils.logEvent(context, "update_license_later", "license_version", value);
                // A required update can't be postponed: the user is told why and the app exits.
                if (isUpdateRequired(context)) {
                    Toast.makeText(context, StringIds.error_update_required, Toast.LENGTH_LONG).show();
                    BaseApplication.exitApp(getActivity());
                } else {
                    // Postpones the next check by seven days from the click.
                    calendar.add(Calendar.DAY_OF_YEAR, 7);
                    SettingsDialogFragment.getSettings().setCheckForUpdatesDelay(calendar.getTime());
                }
                break;
            case BUTTON_POSITIVE:
                ServiceUtils.logEvent(context, "update_license_now");
                ServiceUtils.openProStore(context);
                break;
        }
        if (which == BUTTON_POSITIVE) {
            // Only the positive button sets RESULT_OK.
            resultCode = Activity.RESULT_OK;
        }
        if (clickListener != null) {
            clickListener.onDialogClicked(this, which);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; the one-day delay is not reset when the fragment is restored.
        if (savedInstanceState == null) {
            ApplicationSettings settings = SettingsDialogFragment.getSettings();
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            settings.setCheckForUpdatesDelay(calendar.getTime());
        }
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }
}
