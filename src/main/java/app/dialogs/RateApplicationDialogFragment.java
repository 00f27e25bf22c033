package app.dialogs;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrimex.settings.Settings;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.report.ServiceUtils;
import app.resource.ids.LayoutResources;
import app.resource.ids.StringIds;
import app.settings.ApplicationSettings;

import java.util.Date;

/**
 * Asks the user to rate the app and records the answer in settings. shouldShowRateDialog gates
 * display on a show flag and a stored delay date, and onCreate pushes that delay forward each time
 * the dialog is freshly created. onClick logs an event per button, clears the show flag for "rate
 * now" and "never", and opens the store on "rate now". It then reports the click to the base
 * listener.
 */
public final class RateApplicationDialogFragment extends SettingsDialogFragment {

    public static boolean shouldShowRateDialog() {
        // Defaults to true, so the dialog stays eligible until a button turns the flag off.
        boolean showRateDialog = SettingsDialogFragment.getSettings().getBoolean("show_rate_dialog", true);
        if (!showRateDialog) {
            return false;
        }
        long now = ServiceUtils.currentTimeMillis();
        ApplicationSettings settings = SettingsDialogFragment.getSettings();
        Date delay = settings.getDate("show_rate_dialog_delay");
        // A stored time of 0 or less means no delay was set yet, so one is scheduled and the check
        // compares against that newly scheduled date.
        delay = delay.getTime() > 0 ? delay : settings.scheduleRateDialogDelay();
        // Strictly later: at exactly the delay time this still returns false.
        return now > delay.getTime();
    }

    @NonNull
    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = createDialogBuilder();
        builder.setTitle(StringIds.rate_title);
        builder.setNegativeButton(StringIds.maybe, this);
        builder.setNeutralButton(StringIds.never, this);
        builder.setPositiveButton(StringIds.rate_now, this);
        // Inflated without a parent; setView places it in the dialog.
        View view = LayoutInflater.from(requireContext()).inflate(LayoutResources.dialog_rate_application, null);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public String getLogTag() {
        return "RateApplicationDialogFragment";
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                ServiceUtils.logEvent(requireContext(), "rate_application_now");
                Settings settings = SettingsDialogFragment.getSettings();
                SharedPreferences.Editor editor = settings.preferences.edit();
                // Turning the flag off makes shouldShowRateDialog return false from then on; the
                // neutral case below does the same write.
                editor.putBoolean("show_rate_dialog", false);
                settings.save(editor, true);
                ServiceUtils.openStore(requireActivity());
                break;
            case BUTTON_NEGATIVE:
                // "Maybe" only logs; the delay rescheduled in onCreate decides when the dialog may
                // appear again.
                ServiceUtils.logEvent(requireContext(), "rate_application_later");
                break;
            case BUTTON_NEUTRAL:
                ServiceUtils.logEvent(requireContext(), "rate_application_never");
                settings = SettingsDialogFragment.getSettings();
                editor = settings.preferences.edit();
                editor.putBoolean("show_rate_dialog", false);
                settings.save(editor, true);
                break;
        }
        // Only the positive button sets RESULT_OK; other buttons leave resultCode as it was.
        if (BUTTON_POSITIVE == which) {
            resultCode = Activity.RESULT_OK;
        }
        if (clickListener != null) {
            clickListener.onDialogClicked(this, which);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on restore, so recreating the fragment after a configuration change doesn't push
        // the delay again.
        if (savedInstanceState == null) {
            SettingsDialogFragment.getSettings().scheduleRateDialogDelay();
        }
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }
}
