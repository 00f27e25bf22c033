/*
 * Carries out an action from an applications widget on that widget's stored packages.
 * createPendingIntent packs the action and the widget id, and onCreate finishes when either is
 * missing and otherwise loads the stored packages into the view model. onResume calls
 * performAction once no authentication is pending. Enable and Disable queue component operations
 * and finish, while Toggle shows a dialog whose buttons choose Enable or Disable and call
 * performAction again. The action field is the state shared between these calls.
 */
package com.dalrimex.appmanager.activities;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.activities.AuthenticatedActivity;
import app.base.BaseDialogFragment;
import app.model.AppInfo;
import app.report.ServiceUtils;
import app.settings.ApplicationsWidgetSettings;
import app.viewmodel.FavoriteAppsViewModel;

import lib.common.core.operations.ComponentOperation;

import com.dalrimex.appmanager.content.ApplicationWatcher;
import com.dalrimex.appmanager.dialogs.HandleApplicationsWidgetActionDialogFragment;
import com.dalrimex.appmanager.models.ApplicationsWidgetAction;
import com.dalrimex.appmanager.models.Operation;
import com.dalrimex.appmanager.models.PackageChange;
import com.dalrimex.appmanager.services.ComponentOperationService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class HandleApplicationsWidgetActionActivity extends AuthenticatedActivity implements ApplicationWatcher.PackageChangeListener,
        BaseDialogFragment.ClickListener {

    public int appWidgetId;
    public ApplicationsWidgetAction action;
    public FavoriteAppsViewModel viewModel;
    public ApplicationsWidgetSettings widgetStore;

    public static PendingIntent createPendingIntent(Context context, int appWidgetId, ApplicationsWidgetAction action) {
        // The request code varies with both the action and the widget id, so different widget and
        // action pairs get separate PendingIntents. With FLAG_UPDATE_CURRENT, an intent that
        // matches has its extras replaced.
        int requestCode = action.code + appWidgetId;
        Intent intent = new Intent(context, HandleApplicationsWidgetActionActivity.class);

        ServiceUtils.putEnumExtra(intent, "com.dalrimex.appmanager.extra.ACTION", action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        return PendingIntent.getActivity(context, requestCode,
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public String getLogTag() {
        return "HandleApplicationsWidgetActionActivity";
    }

    @Override
    public void onResume() {
        super.onResume();

        // performAction is skipped while needsAuthentication reports true.
        if (AuthenticatedActivity.needsAuthentication()) {
            return;
        }

        performAction();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent == null) {
            finish();
            return;
        }

        // A missing or unreadable action falls back to NotSpecified and ends the activity.
        this.action = ServiceUtils.getEnumExtra(intent, "com.dalrimex.appmanager.extra.ACTION", ApplicationsWidgetAction.NotSpecified);

        if (ApplicationsWidgetAction.NotSpecified.equals(this.action)) {
            finish();
            return;
        }

        this.appWidgetId = ServiceUtils.getIntExtra(intent, AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        if (this.appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        this.widgetStore = new ApplicationsWidgetSettings(this);
        this.viewModel = new ViewModelProvider(this).get(FavoriteAppsViewModel.class);
        // The view model is seeded with the widget's stored packages and then filtered by them.
        HashSet<String> selectedPackages = this.widgetStore.getApplications(this.appWidgetId);
        this.viewModel.selectedPackages.setValue(selectedPackages);
        this.viewModel.filterByPackages();

        new ApplicationWatcher.Lifecycle(this);
    }

    public final void performAction() {
        if (ApplicationsWidgetAction.Disable.equals(this.action) || ApplicationsWidgetAction.Enable.equals(this.action)) {

            // The package set is read again from the widget settings, not from the view model.
            Set<String> selectedApplications = widgetStore.getApplications(appWidgetId);
            Operation operation;
            ArrayList<ComponentOperation> operations = new ArrayList<>();

            if (ApplicationsWidgetAction.Disable.equals(action)) {
                operation = Operation.Disable;
            } else {
                operation = Operation.Enable;
            }

            for (String packageName : selectedApplications) {

                AppInfo application = ApplicationWatcher.getInstance().getAppInfo(packageName);

                // Unknown packages and apps that are already in the target state are skipped. For
                // example, Disable over three packages, one unknown and one already disabled,
                // yields one operation.
                if (application == null){
                    continue;
                }

                if (operation == Operation.Disable && !application.isEnabled()) {
                    continue;
                }

                if (operation == Operation.Enable && application.isEnabled()) {
                    continue;
                }

                operations.add(new ComponentOperation(application, operation));
            }

            // No service is started when there is nothing to do, but the activity finishes either
            // way.
            if (operations.size() > 0) {
                ComponentOperationService.startComponentOperations(this, operations);
            }

            finish();
        }

        if (ApplicationsWidgetAction.NotSpecified.equals(this.action)) {
            finish();
        }

        if (ApplicationsWidgetAction.Toggle.equals(this.action)) {
            showDialog(new HandleApplicationsWidgetActionDialogFragment(), false);
            // The reset means that a later performAction, for example on the next resume, finishes
            // instead of showing the dialog again.
            this.action = ApplicationsWidgetAction.NotSpecified;
        }
    }

    // BaseDialogFragment.ClickListener - Start

    @Override
    public void onDialogClicked(BaseDialogFragment fragment, int whichButton) {
        // Positive enables and negative disables the widget's apps, neutral closes the activity,
        // and any other button is ignored.
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                this.action = ApplicationsWidgetAction.Enable;
                performAction();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                finish();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                this.action = ApplicationsWidgetAction.Disable;
                performAction();
                break;
        }
    }

    // BaseDialogFragment.ClickListener - End

    // PackageChangeListener - Start

    @Override
    public void onPackageChanged(String packageName, PackageChange change) {
    }

    // PackageChangeListener - End
}
