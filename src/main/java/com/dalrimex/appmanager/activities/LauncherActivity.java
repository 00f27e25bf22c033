/*
 * Steps through a queue of launch states held in UpdateQueueViewModel, showing each state's status
 * text and starting that state's activity when the state needs one. The view model's current state
 * is observed into onStateChanged, which either starts the activity with request code 9234 or
 * advances again. onResume advances once that activity returns. A RESULT_CANCELED from it finishes
 * the launcher, and the end of the queue is handled by LauncherFinishObserver.
 */
package com.dalrimex.appmanager.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.dalrimex.settings.Settings;

import app.activities.AuthenticatedActivity;
import app.activities.LauncherFinishObserver;
import lib.core.manager.launch.UpdateInfo;
import app.resource.ids.LayoutResources;
import app.resource.ids.ViewIds;
import app.viewmodel.UpdateQueueViewModel;

/**
 * Initial screen that walks through the launch states, starting an activity for each state that needs one.
 */
public final class LauncherActivity extends AuthenticatedActivity
{
    /**
     * {@link View} representing the loading indicator layout.
     */
    @BindView(ViewIds.layout_loading)
    public View _loadingLayout;

    /**
     * {@link TextView} representing status text for the user.
     */
    @BindView(ViewIds.textview_status)
    public TextView _statusTextView;

    /**
     * View model to provide observation of the launcher state flow.
     */
    public UpdateQueueViewModel viewModel;

    /**
     * Static utility method to create a pending intent to launch this activity.
     *
     * @param context {@link Context} to reference.
     * @return The newly created pending intent.
     */
    public static PendingIntent getPendingIntent(final Context context)
    {
        final Intent intent = new Intent(context, LauncherActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces
        // its extras instead of creating a second one.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public String getLogTag()
    {
        return "LauncherActivity";
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from launch-state activities are checked here; RESULT_OK needs nothing
        // because onResume, which runs after the result arrives, advances the queue.
        if (requestCode == 9234 && resultCode == RESULT_CANCELED)
        {
            finish();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutResources.activity_launcher);
        viewModel = new ViewModelProvider(this).get(UpdateQueueViewModel.class);
        viewModel.finished.observe(this, new LauncherFinishObserver(this));
        // Both observers are registered before the first onResume, so the advance made there
        // reaches onStateChanged.
        viewModel.current.observe(this, this::onStateChanged);

        // The flag defaults to true when absent, so this block runs on the first launch and writes
        // false to skip it afterwards; it also stores changelog version code 182.
        if (Activity.getSharedSettings().getBoolean("is_first_launch", true))
        {
            final Settings changelogSettings = Activity.getSharedSettings();
            final SharedPreferences.Editor changelogEditor = changelogSettings.preferences.edit();
            changelogEditor.putInt("changelog_version_code", 182);
            changelogSettings.save(changelogEditor, true);

            final Settings launchSettings = Activity.getSharedSettings();
            final SharedPreferences.Editor launchEditor = launchSettings.preferences.edit();
            launchEditor.putBoolean("is_first_launch", false);
            launchSettings.save(launchEditor, true);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        viewModel.advance();
    }

    public final void onStateChanged(final UpdateInfo updateState)
    {
        if (updateState == null)
        {
            return;
        }

        this._statusTextView.setText(updateState.getStatusText());

        // For example, a Knox support state whose flag is still false needs a launch, so its
        // activity starts; a state that needs none is skipped by advancing straight on.
        if (updateState.needsLaunch())
        {
            this.startActivityForResult(updateState.createIntent(), 9234);
        }
        else
        {
            viewModel.advance();
        }
    }
}
