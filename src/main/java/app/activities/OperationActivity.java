/*
 * Turns menu choices into batch operations on the apps a subclass reports as selected. Enable and
 * disable run at once when licensed and otherwise open the upgrade dialog. Clear data and
 * uninstall first show confirmation dialogs 3 and 4, whose positive button reaches
 * applyPendingOperation through onDialogClicked. Export asks for a name in dialog 11 and starts an
 * ExportTask from onFilenameSelected. pendingAppsOperation carries the chosen operation from the
 * menu to the later apply step, and it is saved as its integer code so it survives activity
 * recreation.
 */
package app.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;

import com.dalrimex.appmanager.models.Operation;
import com.dalrimex.appmanager.services.ComponentOperationService;

import app.base.BaseDialogFragment;
import app.dialogs.FilenameDialogFragment;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.model.AppInfo;
import lib.common.core.operations.ComponentOperation;
import app.tasks.ComponentOperationTaskFactory;
import app.tasks.ExportTask;
import app.report.ServiceUtils;
import app.main.dialog.DialogFactory;
import shared.common.identifiable.IdentifiableEntry;
import shared.common.identifiable.IdResolver;
import shared.common.identifiable.IdResolverRegistry;
import app.licensing.LicenseChecker;
import app.text.ResourceText;

import java.util.ArrayList;

/** Activity that allows operations to be executed */
public abstract class OperationActivity extends BaseAdActivity implements FilenameDialogFragment.OnFilenameSelectedListener
{
    /** Operation waiting to be applied to the selected applications */
    public Operation pendingAppsOperation;

    /** Applies the pending operation to the selected applications */
    public void applyPendingOperation()
    {
        // With nothing pending there is nothing to apply, so a second call after the first one has
        // cleared the field does nothing.
        if (pendingAppsOperation == null) return;

        // getSelectedApps must not return null, because its size is read straight away.
        final ArrayList<AppInfo> selectedApps = getSelectedApps();
        final int length = selectedApps.size();
        final ArrayList<ComponentOperation> componentOperations = new ArrayList<>();

        for (int i = 0; i < length; ++i)
        {
            final AppInfo appInfo = selectedApps.get(i);

            // Skips null entries and apps already in the target state. For example, Disable on an
            // app that is already disabled is skipped, so no redundant request is queued for it.
            if (appInfo == null
                || ((pendingAppsOperation == Operation.Disable) && !appInfo.isEnabled())
                || ((pendingAppsOperation == Operation.Enable) && appInfo.isEnabled())) continue;

            if (pendingAppsOperation == Operation.Uninstall)
            {
                ComponentOperationTaskFactory.canImpersonate();

                // System applications are never uninstalled
                if (appInfo.isSystemApp()) continue;
            }

            // The subclass hook runs once for each app that passed the filters, just before its
            // ComponentOperation is added, so it sees exactly the apps that are sent.
            applyOperationTo(appInfo);

            componentOperations.add(new ComponentOperation(appInfo, pendingAppsOperation));
        }

        // The service starts only when at least one app passed the filters; disabling three apps
        // that are already disabled sends nothing.
        if (componentOperations.size() > 0)
        {
            ComponentOperationService.startComponentOperations(this, componentOperations);
        }

        // Cleared even when nothing was sent, so a later dialog click cannot replay the same
        // operation.
        pendingAppsOperation = null;
    }

    /**
     * Gets the currently selected applications
     *
     * @return Selected applications
     */
    public abstract ArrayList<AppInfo> getSelectedApps();

    /**
     * Applies an operation to an app
     *
     * @param appInfo App to apply operation to
     */
    public abstract void applyOperationTo(AppInfo appInfo);

    @Override
    public void onFilenameSelected(BaseDialogFragment dialog, String text)
    {
        // A null or empty name ends the export silently, as does an empty selection.
        if (!ServiceUtils.isNullOrEmpty(text))
        {
            final ArrayList<AppInfo> selectedApps = getSelectedApps();

            if (selectedApps.size() > 0)
            {
                // The selection is copied into an array to match the task's execute arguments.
                final ExportTask exportTask = new ExportTask(this, text);
                exportTask.execute(selectedApps.toArray(new AppInfo[0]));
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int id = item.getItemId();

        // Enable and disable set pendingAppsOperation before the license check, so the choice
        // stays recorded, and is saved with the instance state, while the upgrade dialog is open.
        if (id == ViewIds.action_enable)
        {
            ServiceUtils.logEvent(this, "menu_click", "source", "action_enable");
            pendingAppsOperation = Operation.Enable;

            if (!LicenseChecker.isLicensed())
            {
                // Passing true lets the upgrade dialog offer the video alternative, while export
                // below passes false and forces an upgrade.
                showConfirmDialog(true, "enable");
            }
            else applyPendingOperation();

            return true;
        }
        else if (id == ViewIds.action_disable)
        {
            ServiceUtils.logEvent(this, "menu_click", "source", "action_disable");
            pendingAppsOperation = Operation.Disable;

            if (!LicenseChecker.isLicensed())
            {
                showConfirmDialog(true, "disable");
            }
            else applyPendingOperation();

            return true;
        }
        else if (id == ViewIds.action_export)
        {
            ServiceUtils.logEvent(this, "menu_click", "source", "action_export");

            if (!LicenseChecker.isLicensed())
            {
                showConfirmDialog(false, "export");
            }
            else
            {
                // Suggests a default name made of the export_ prefix and a timestamp.
                final String placeholder = "export_" + ServiceUtils.getTimestamp();
                final FilenameDialogFragment fragment = new FilenameDialogFragment();

                final Bundle args = new Bundle();
                args.putInt("com.dalrimex.dialogs.extra.DIALOG_ID", 11);
                args.putString("com.dalrimex.app.extra.PLACEHOLDER", placeholder);

                final String filename = null;

                if (!ServiceUtils.isNullOrEmpty(filename))
                {
                    args.putString("com.dalrimex.app.extra.TEXT", filename);
                }

                fragment.setArguments(args);
                showDialog(fragment, true);
            }

            return true;
        }
        else if (id == ViewIds.action_clear_data)
        {
            ServiceUtils.logEvent(this, "menu_click", "source", "action_clear_data");
            // Clear data has no license check; it runs only once the positive button of
            // confirmation dialog 3 is pressed.
            pendingAppsOperation = Operation.ClearData;

            showDialog(DialogFactory.create(3,
                ResourceText.getText(this, StringIds.confirm_clear_data), null,
                ResourceText.getText(this, StringIds.clear_data), null, ResourceText.getText(this, android.R.string.cancel), true), true);

            return true;
        }
        else if (id == ViewIds.action_uninstall)
        {
            ServiceUtils.logEvent(this, "menu_click", "source", "action_uninstall");
            // Starts as true and turns false at the first non-null app that is not a system app.
            // An empty selection, or one holding only nulls and system apps, keeps it true and
            // shows the snackbar instead of the dialog.
            boolean allSystemApps = true;
            String message = ResourceText.getText(this, StringIds.confirm_uninstall_multiple);

            ComponentOperationTaskFactory.canImpersonate();
            // The system-app note is always appended, even when no system app is selected.
            message += "\n\n" + ResourceText.getText(this, StringIds.system_applications_cannot_be_uninstalled);

            final ArrayList<AppInfo> selectedApps = getSelectedApps();

            for (int i = 0, length = selectedApps.size(); i < length; ++i)
            {
                final AppInfo appInfo = selectedApps.get(i);

                if (appInfo != null && !appInfo.isSystemApp())
                {
                    allSystemApps = false;
                    break;
                }
            }

            if (allSystemApps)
            {
                showCannotUninstallSnackbar();
            }
            else
            {
                // Set only when at least one app can be removed; the system apps among the
                // selection are skipped later in applyPendingOperation.
                pendingAppsOperation = Operation.Uninstall;

                showDialog(DialogFactory
                    .create(4, message, null, ResourceText.getText(this, StringIds.uninstall), null,
                        ResourceText.getText(this, android.R.string.cancel), true), true);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /** {@inheritDoc} */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        IdentifiableEntry entry = null;

        if (savedInstanceState != null)
        {
            // Integer.MIN_VALUE is the fallback when no operation was saved, and it is passed to
            // the resolver like any other code.
            final int operationCode = savedInstanceState.getInt("com.dalrimex.appmanager.extra.OPERATION", Integer.MIN_VALUE);
            final IdResolver lookup = IdResolverRegistry.getLookup(Operation.class);

            if (lookup != null)
            {
                entry = lookup.resolve(operationCode, null);
            }
        }

        // The cast relies on the resolver registered for Operation returning Operation entries; a
        // null entry stays null.
        final Operation operation = (Operation) entry;

        // An unknown code or a missing lookup leaves pendingAppsOperation unchanged.
        if (operation != null)
        {
            pendingAppsOperation = operation;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // super runs first, which writes BaseAdActivity's pending component operation as JSON.
        super.onSaveInstanceState(outState);

        if (pendingAppsOperation != null)
        {
            // Only the numeric code is stored, and onRestoreInstanceState resolves it back through
            // the Operation lookup.
            outState.putInt("com.dalrimex.appmanager.extra.OPERATION", pendingAppsOperation.code);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onDialogClicked(BaseDialogFragment dialog, int which)
    {
        switch (dialog.dialogId)
        {
            // Dialog 3 confirms clear data and dialog 4 confirms uninstall; any other button
            // leaves pendingAppsOperation set.
            case 3:
            case 4:
                if (DialogInterface.BUTTON_POSITIVE == which)
                {
                    applyPendingOperation();
                }
                break;
            default:
                // Other dialogs, such as the upgrade dialog 17, are handled by BaseAdActivity.
                super.onDialogClicked(dialog, which);
                break;
        }
    }
}
