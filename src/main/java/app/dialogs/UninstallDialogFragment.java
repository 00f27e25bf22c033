package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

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
        d.c.b.d.z.b_2 builder = createThemedDialogBuilder(true);
        // This cast throws ClassCastException if the application instance is not a
        // SamsungApplication.
        SamsungApplication application = (SamsungApplication) BaseApplication.instance;
        String message = ServiceUtils.getFormattedString(requireContext(), StringIds.confirm_uninstall, ResourceText.getString(application, R.string.app_name));
        builder.a_5.h = message;
        builder.i(StringIds.cancel, this);
        builder.l(StringIds.uninstall, this);
        return builder.a();
    }

    @Override
    public String getLogTag() {
        return "UninstallDialogFragment";
    }

    /**
     * Only the positive button uninstalls and sets RESULT_OK. clickListener still sees every
     * button.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (BUTTON_POSITIVE == which) {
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
