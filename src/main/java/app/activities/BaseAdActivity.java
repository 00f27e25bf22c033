package app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dalrimex.ads.RewardedVideoAdController;
import com.dalrimex.appmanager.activities.AboutActivity;
import com.dalrimex.appmanager.services.ComponentOperationService;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.moshi.JsonDataException;

import app.base.BaseDialogFragment;
import app.dialogs.RateApplicationDialogFragment;
import app.dialogs.UpdateApplicationDialogFragment;
import app.dialogs.UpdateLicenseDialogFragment;
import app.dialogs.UpgradeApplicationDialogFragment;
import app.resource.ids.StringIds;
import lib.common.core.operations.ComponentOperation;
import app.settings.RemoteConfig;
import app.report.ServiceUtils;
import app.main.dialog.DialogFactory;
import app.logging.LogDispatcher;
import app.text.ResourceText;

import java.io.IOException;

/** Activity that allows an ad to be shown */
public abstract class BaseAdActivity extends AuthenticatedActivity implements RewardedVideoAdController.RewardListener, BaseDialogFragment.ClickListener
{
    /** Lock guarding the creation of the ad controller */
    public final Object lock = new Object();

    /** Ad controller */
    public RewardedVideoAdController adController;

    /** Pending {@link ComponentOperation}, kept across instance state */
    public ComponentOperation pendingOperation;

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // These observers are bound to this activity's lifecycle. A null or false busy value hides
        // the progress dialog, so it closes when the service is idle or has never reported.
        ComponentOperationService.busy.observe(this, busy ->
        {
            if (busy == null || !busy)
            {
                hideProgressDialog();
            }
        });
        ComponentOperationService.statusMessage.observe(this, this::onComponentResult);
        // A new latest version code can make the update dialog due, so pending dialogs are checked
        // again on every change.
        RemoteConfig.latestVersionCode.observe(this, version -> handlePendingDialog());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        // This key must match the one written in onSaveInstanceState.
        final String componentOperationJson = savedInstanceState.getString("com.dalrimex.appmanager.extra.COMPONENT_OPERATION");

        // A null or empty value means no operation was pending when the state was saved.
        if (!ServiceUtils.isNullOrEmpty(componentOperationJson))
        {
            try
            {
                pendingOperation = ServiceUtils.getMoshi().adapter(ComponentOperation.class).fromJson(componentOperationJson);
            }
            catch (IOException | JsonDataException e)
            {
                // Malformed JSON is logged as a warning and dropped. The restore still completes,
                // and pendingOperation keeps its previous value.
                LogDispatcher.log(Log.WARN, getLogTag(), "Error parsing component operation json: " + componentOperationJson, null);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Update and license dialogs take priority over the rate prompt. When one of them is
        // shown, the rate prompt is skipped, but the changelog check still runs.
        if (!handlePendingDialog() && RateApplicationDialogFragment.shouldShowRateDialog())
        {
            final RateApplicationDialogFragment fragment = new RateApplicationDialogFragment();

            final Bundle args = new Bundle(1);
            // Id 12 is what onDialogClicked implementations see for this dialog.
            args.putInt("com.dalrimex.dialogs.extra.DIALOG_ID", 12);
            fragment.setArguments(args);

            showDialog(fragment, false);
        }
        else if (AboutActivity.shouldShowChangelog())
        {
            startActivity(new Intent(this, AboutActivity.class)
                .putExtra("com.dalrimex.appmanager.extra.SELECTED_ID", 0));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Only a non-null operation is written. A missing key restores as no pending operation.
        if (pendingOperation != null)
        {
            final String json = ServiceUtils.getMoshi().adapter(ComponentOperation.class).toJson(pendingOperation);
            outState.putString("com.dalrimex.appmanager.extra.COMPONENT_OPERATION", json);
        }

        super.onSaveInstanceState(outState);
    }

    /** {@inheritDoc} */
    @Override
    public RewardedVideoAdController getAdController()
    {
        // Creation is synchronized so concurrent callers never build two controllers. The result
        // stays null until both ad views exist, so callers must handle null.
        synchronized (lock)
        {
            if (adController == null && _adLayout != null && _adView != null)
            {
                adController = new RewardedVideoAdController(this, _adLayout, _adView, "ca-app-pub-0000000000000000/0000000000", this, requireLicenseChecker());
            }
        }

        return adController;
    }

    /**
     * Shows a pending dialog if one is available
     *
     * @return {@code True} if a pending dialog was shown, {@code false} otherwise
     */
    public final boolean handlePendingDialog()
    {
        // The update dialog wins over the license dialog. At most one dialog is shown per call.
        if (UpdateApplicationDialogFragment.shouldShowUpdate())
        {
            showDialog(UpdateApplicationDialogFragment.newInstance(), false);
            return true;
        }

        if (UpdateLicenseDialogFragment.shouldShowUpdate())
        {
            showDialog(UpdateLicenseDialogFragment.newInstance(), false);
            return true;
        }

        return false;
    }

    /**
     * Displays the status message received from {@link ComponentOperationService}
     *
     * @param message Status message
     */
    public void onComponentResult(String message)
    {
        // Messages that arrive while the service is not busy are ignored, so a late message cannot
        // reopen a dialog that was already hidden.
        if (Boolean.TRUE.equals(ComponentOperationService.busy.getValue()))
        {
            showProgressDialog(message);
        }
    }

    /** Starts the pending operation, if any, and clears it */
    public void clearPendingOperation()
    {
        if (pendingOperation == null) return;

        ComponentOperationService.startOperation(this, pendingOperation);
        // The operation is cleared after starting it, so a second call does not start it again.
        pendingOperation = null;
    }

    /** {@inheritDoc} */
    @Override
    public void onDialogClicked(BaseDialogFragment dialog, int which)
    {
        switch (dialog.dialogId)
        {
            // For dialog 17, only the neutral button requests the rewarded video. Other buttons do
            // nothing.
            case 17:
                if (DialogInterface.BUTTON_NEUTRAL == which)
                {
                    final RewardedVideoAdController controller = getAdController();

                    if (controller == null)
                    {
                        // Reaching this point without an ad controller is treated as an error
                        // state, not as an unavailable video.
                        throw new IllegalStateException("AdController is null");
                    }

                    final RewardedVideoAd rewardedAd = controller.rewardedAd;
                    boolean videoReady = false;

                    if (rewardedAd != null)
                    {
                        // Only show the video once it has finished loading
                        if (rewardedAd.isLoaded())
                        {
                            rewardedAd.show();
                            videoReady = true;
                        }
                    }

                    // If no video was shown (no ad or not loaded),
                    // informational dialog 6 appears instead.
                    if (!videoReady)
                    {
                        showDialog(DialogFactory.create(6,
                            ResourceText.getText(this, StringIds.video_not_available), null,
                            ResourceText.getText(this, StringIds.ok), null, null, false), true);
                    }
                }

                break;
        }
    }

    /**
     * Shows a snackbar that notifies the user that system applications cannot be uninstalled
     */
    public void showCannotUninstallSnackbar()
    {
        final View view = requireCoordinatorLayout();
        Snackbar.make(view, ResourceText.getText(view.getContext(), StringIds.system_applications_cannot_be_uninstalled), Snackbar.LENGTH_LONG)
            .show();
    }

    /**
     * Shows a dialog that asks the user if they would like to upgrade, optionally offering
     * the video ad alternative
     *
     * @param includeVideo Give the user the option to watch a video, otherwise they are
     *                     forced to upgrade
     * @param action       Action that requires premium
     */
    public void showConfirmDialog(boolean includeVideo, String action)
    {
        // With includeVideo false, the user is offered only the upgrade.
        showDialog(UpgradeApplicationDialogFragment.newInstanceWithOptions(includeVideo, action), true);
    }
}
