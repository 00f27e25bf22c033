/*
 * Confirms uninstalling the app and, on confirmation, hands the request to the application object.
 * The message embeds the app name read from the application's resources. The positive button
 * triggers the uninstall and sets RESULT_OK, and every button is passed on to the base click
 * listener.
 */
package app.dialogs;

import static android.content.DialogInterface.BUTTON_POSITIVE;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.dalrimex.appmanager.SamsungApplication;
import com.dalrimex.appmanager.samsung_20200827.R;

import app.core.BaseApplication;
import app.report.ServiceUtils;
import app.resource.ids.StringIds;
import app.text.ResourceText;

public final class UninstallDialogFragment extends SettingsDialogFragment {

    @NonNull
    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        // Uses the themed builder with true, unlike the other dialogs here, which call
        // createDialogBuilder.
        MaterialAlertDialogBuilder builder = createThemedDialogBuilder(true);
        // The cast throws ClassCastException if the application instance is of another type.
        SamsungApplication application = (SamsungApplication) BaseApplication.instance;
        String message = ServiceUtils.formatString(requireContext(), StringIds.confirm_uninstall, ResourceText.getText(application, R.string.app_name));
        builder.setMessage(message);
        builder.setNegativeButton(StringIds.cancel, this);
        builder.setPositiveButton(StringIds.uninstall, this);
        return builder.create();
    }

    @Override
    public String getLogTag() {
        return "UninstallDialogFragment";
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (BUTTON_POSITIVE == which) {
            // The uninstall call runs before resultCode is set and before the listener hears of
            // the click.
            BaseApplication.instance.uninstallApp(requireContext());
        }
        if (BUTTON_POSITIVE == which) {
            resultCode = Activity.RESULT_OK;
        }
        if (clickListener != null) {
            clickListener.onDialogClicked(this, which);
        }
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }
}
