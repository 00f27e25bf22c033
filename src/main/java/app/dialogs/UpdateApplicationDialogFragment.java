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
import app.text.ResourceText;

import java.util.Calendar;
import java.util.Date;

/**
 * Offers an app update by comparing remote config version codes with this build's fixed code.
 * shouldShowUpdate shows a required update at once and otherwise waits for the stored check delay.
 * onCreate sets that delay to one day ahead on a fresh creation, and the "later" button moves it a
 * week ahead. When an update is required, the negative button becomes "exit" and closes the app;
 * the positive button logs the choice and opens the store.
 */
public final class UpdateApplicationDialogFragment extends SettingsDialogFragment {

    public static boolean isUpdateAvailable() {
        // Example: a latest code of 183 returns true, while 182 or less returns false.
        long latestCode = RemoteConfig.getLatestVersionCode();
        // 182 is the version code of this build
        return latestCode > 182L;
    }

    public static boolean isUpdateRequired() {
        RemoteConfig config = RemoteConfig.getInstance();
        // With no RemoteConfig instance the minimum falls to 0, so no update counts as required.
        long minimumCode = config != null ? config.config.getLong("minimum_version_code") : 0L;
        return minimumCode > 182L;
    }

    public static boolean shouldShowUpdate() {
        // A required update ignores the delay, so it is offered on every check.
        if (isUpdateRequired()) {
            return true;
        }
        long now = ServiceUtils.currentTimeMillis();
        Date checkForUpdates = SettingsDialogFragment.getSettings().getDate("check_for_updates_delay");
        // Before the stored delay nothing is shown; at or after it, the latest code decides.
        if (now < checkForUpdates.getTime()) {
            return false;
        }
        return RemoteConfig.getLatestVersionCode() > 182L;
    }

    public static UpdateApplicationDialogFragment newInstance() {
        UpdateApplicationDialogFragment fragment = new UpdateApplicationDialogFragment();
        Bundle bundle = new Bundle(1);
        // Dialog id 15 is the only entry, which matches the bundle's initial capacity.
        bundle.putInt("com.dalrimex.dialogs.extra.DIALOG_ID", 15);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = createDialogBuilder();
        boolean required = isUpdateRequired();
        // The message text and the negative button label both follow the required flag.
        int titleId = required ? StringIds.update_required : StringIds.update_available;

        // The version appears as name followed by code in parentheses; for example, name "5.1" and
        // code 183 give "5.1 (183)".
        String message = ServiceUtils.formatString(requireContext(), titleId, RemoteConfig.getLatestVersionName() + " (" + RemoteConfig.getLatestVersionCode() + ")");
        builder.setMessage(message);
        int negativeId = required ? StringIds.exit : StringIds.later;
        builder.setNegativeButton(negativeId, this);
        builder.setPositiveButton(StringIds.update, this);

        message = ServiceUtils.formatString(requireContext(), StringIds.update_title, ResourceText.getText(requireContext(), StringIds.app_name_title));
        builder.setTitle(message);

        return builder.create();
    }

    @Override
    public String getLogTag() {
        return "UpdateApplicationDialogFragment";
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Calendar calendar = Calendar.getInstance();
        // getContext may be null here, so each use below is guarded, though exitApp is still
        // called with getActivity().
        Context context = getContext();
        switch (which) {
            case BUTTON_NEGATIVE:
                if (context != null) {
                    String value = "5.0.0 (182)";
                    ServiceUtils.logEvent(context, "update_application_later", "application_version", value);
                }
                // Rechecked at click time rather than reusing the value computed in createDialog.
                if (isUpdateRequired()) {
                    if (context != null) {
                        Toast.makeText(context, StringIds.error_update_required, Toast.LENGTH_LONG).show();
                    }
                    BaseApplication.exitApp(getActivity());
                } else {
                    // Example: clicking "later" on day D allows the next check from day D+7,
                    // replacing the one-day delay set in onCreate.
                    calendar.add(Calendar.DAY_OF_YEAR, 7);
                    SettingsDialogFragment.getSettings().setCheckForUpdatesDelay(calendar.getTime());
                }
                break;
            case BUTTON_POSITIVE:
                if (context != null) {
                    ServiceUtils.logEvent(context, "update_application_now");
                    ServiceUtils.openStore(context);
                }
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
        // Only on first creation; a restore keeps the delay already stored.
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
