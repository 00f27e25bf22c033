/*
 * Runs the update check as one launch step. getUpdateInfo describes the step and says whether to
 * open this screen, which then observes the two RemoteConfig LiveData values and calls onFetched
 * on each change. onFetched waits until isFetched, then either shows the update dialog or finishes
 * with RESULT_OK; once the dialog is dismissed, onDialogDismissed sets the result.
 */
package com.dalrimex.appmanager.activities;

import android.content.Intent;
import android.os.Bundle;

import app.base.BaseDialogFragment;
import app.core.BaseApplication;
import app.dialogs.UpdateApplicationDialogFragment;
import app.resource.ids.StringIds;
import app.settings.RemoteConfig;
import app.text.ResourceText;
import lib.core.manager.launch.UpdateInfo;

/**
 * First launch state: shows the update dialog when remote config names a newer version. A
 * required update ends the launch; otherwise the launch goes on. Until this process's remote
 * config fetch has brought its values, or failed, the state waits here for it.
 */
public final class CheckForUpdatesActivity extends Activity implements BaseDialogFragment.DismissListener
{
    /**
     * @return true once a remote config fetch has published the latest version code, or failed
     */
    public static boolean isFetched()
    {
        // Either value ends the wait; a null version code with a status other than FALSE keeps it.
        return RemoteConfig.latestVersionCode.getValue() != null || Boolean.FALSE.equals(RemoteConfig.fetchStatus.getValue());
    }

    /**
     * Creates the launch state that opens this screen when an update is to be shown.
     *
     * @return {@link UpdateInfo} of the update check
     */
    public static UpdateInfo getUpdateInfo()
    {
        return new UpdateInfo()
        {
            @Override
            public Intent createIntent()
            {
                return new Intent(BaseApplication.instance, CheckForUpdatesActivity.class);
            }

            @Override
            public String getStatusText()
            {
                return ResourceText.getText(BaseApplication.instance, StringIds.checking_for_updates);
            }

            @Override
            public Boolean needsLaunch()
            {
                // The screen is needed while the fetch is pending, so it can wait, or when an
                // update is to be shown; after a fetch with nothing to show the step is skipped.
                return !isFetched() || UpdateApplicationDialogFragment.shouldShowUpdate();
            }
        };
    }

    @Override
    public String getLogTag()
    {
        return "CheckForUpdatesActivity";
    }

    @Override
    public void onDialogDismissed(BaseDialogFragment dialogFragment, int resultCode)
    {
        // The launch may only go on without a required update.
        setResult(UpdateApplicationDialogFragment.isUpdateRequired() ? RESULT_CANCELED : RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Finishing before a decision reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);

        // Waits for the fetch: the latest version code is posted after a successful one. Also
        // after a restart, since showDialog does not double a restored dialog.
        RemoteConfig.latestVersionCode.observe(this, version -> onFetched());
        RemoteConfig.fetchStatus.observe(this, fetched -> onFetched());
    }

    /**
     * Decides once the fetch is done: shows the update dialog, or lets the launch go on.
     */
    public void onFetched()
    {
        if (!isFetched())
        {
            // Still waiting; a later change of either value calls back here.
            return;
        }
        if (UpdateApplicationDialogFragment.shouldShowUpdate())
        {
            // The result is left to onDialogDismissed once the dialog closes.
            showDialog(UpdateApplicationDialogFragment.newInstance(), false);
        }
        else
        {
            setResult(RESULT_OK);
            finish();
        }
    }
}
