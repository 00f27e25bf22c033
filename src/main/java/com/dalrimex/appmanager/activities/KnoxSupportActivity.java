/*
 * Decides whether the Samsung Knox SDK is usable on the device and then either returns at once
 * with RESULT_OK or shows a blocking dialog. The static knoxSupported flag is shared with the
 * launch state built by createSupportState: it starts false, so a check made before onCreate has
 * run launches this activity, and onCreate then records the outcome. When Knox is missing,
 * dismissing the dialog or pressing the positive button returns RESULT_CANCELED and closes the
 * task's activities.
 */
package com.dalrimex.appmanager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.dalrimex.appmanager.samsung_20200827.R;
import com.samsung.android.knox.EnterpriseDeviceManager;

import app.main.dialog.DialogFactory;
import app.base.BaseDialogFragment;
import app.logging.LogDispatcher;
import app.core.BaseApplication;
import lib.core.manager.launch.UpdateInfo;
import app.text.ResourceText;

/**
 * Class to represent activity for Samsung Knox support check.
 */
public class KnoxSupportActivity extends Activity implements BaseDialogFragment.DismissListener
{
    /**
     * Set in onCreate; being static, the value lasts for the life of the process.
     */
    public static boolean knoxSupported = false;

    public static UpdateInfo createSupportState()
    {
        return new UpdateInfo()
        {
            @Override
            public Intent createIntent()
            {
                return new Intent(BaseApplication.instance, KnoxSupportActivity.class);
            }

            @Override
            public String getStatusText()
            {
                return ResourceText.getText(BaseApplication.instance, R.string.checking_samsung_knox_support);
            }

            @Override
            public Boolean needsLaunch()
            {
                return !KnoxSupportActivity.knoxSupported;
            }
        };
    }

    @Override
    public String getLogTag()
    {
        return "KnoxSupportActivity";
    }

    /**
     * Handles the positive button of the screen's layout like the dismissal of the "Knox not
     * supported" dialog: the launch flow ends.
     *
     * @param view The clicked {@link View}.
     */
    public void onClick(final View view)
    {
        this.setResult(RESULT_CANCELED);
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity, which can include the activity that started it.
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public void onDialogDismissed(final BaseDialogFragment dialogFragment, final int resultCode)
    {
        // 22309409 identifies the "Knox not supported" dialog
        if (dialogFragment.dialogId == 22309409)
        {
            this.setResult(RESULT_CANCELED);
            ActivityCompat.finishAffinity(this);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Check whether the Knox SDK is available on this device
        try
        {
            // The returned level is unused; the call only makes a missing or incompatible SDK fail
            // here with one of the caught errors.
            EnterpriseDeviceManager.getAPILevel();
            knoxSupported = EnterpriseDeviceManager.getInstance(this) != null;
        }
        catch (Exception | ExceptionInInitializerError | NoClassDefFoundError | NoSuchMethodError e)
        {
            LogDispatcher.log(Log.INFO, "KnoxUtils", "EnterpriseDeviceManager not supported", e);
            knoxSupported = false;
        }

        // On a supported device the screen shows nothing: the result is OK and the activity closes
        // straight away.
        if (knoxSupported)
        {
            this.setResult(RESULT_OK);
            this.finish();
        }
        else
        {
            // This dialog id must match the one checked in onDialogDismissed, or dismissing the
            // dialog will not end the flow.
            this.showDialog(DialogFactory.create(22309409,
                ResourceText.getText(this, R.string.samsung_knox_not_supported),
                ResourceText.getText(this, R.string.app_name),
                ResourceText.getText(this, android.R.string.ok), null, null, false), false);
        }
    }
}
