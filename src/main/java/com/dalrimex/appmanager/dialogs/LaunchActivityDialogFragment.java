/*
 * Lets the user pick one activity of an app to start. onCreate reads the app id, looks the app up
 * in ApplicationWatcher and keeps its enabled, exported activities, but only when the app itself
 * is enabled. With none the dialog dismisses itself, and with exactly one it starts that activity
 * at once and dismisses. With two or more, onCreateDialog lists them, and a tap handled in
 * onItemIdChanged launches the chosen one and closes the dialog. launchActivity builds an explicit
 * intent from the item's package and class name and shows a toast if starting fails.
 */
package com.dalrimex.appmanager.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrimex.appmanager.adapters.ComponentEntryRecyclerViewAdapter;
import com.dalrimex.appmanager.content.ApplicationWatcher;
import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.base.BaseDialogFragment;
import app.callback.OnItemIdListener;
import app.model.AppInfo;
import app.model.AppItem;
import app.resource.ids.LayoutResources;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.report.ServiceUtils;
import app.text.ResourceText;

import lib.common.core.model.ActivityItem;

import java.util.ArrayList;
import java.util.List;

public final class LaunchActivityDialogFragment extends BaseDialogFragment implements OnItemIdListener {

	@BindView(android.R.id.empty)
	public TextView _emptyTextView;
	@BindView(ViewIds.recyclerview)
	public EmptyRecyclerView _recyclerView;
	/**
	 * Filled in onCreate and holds only the activities that are both enabled and exported.
	 */
	public ArrayList<AppItem<?>> launchableActivities;
	public ComponentEntryRecyclerViewAdapter<AppItem<?>> adapter;

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState)
	{
		final MaterialAlertDialogBuilder dialogBuilder = createDialogBuilder();

		// The only button is cancel, placed in the positive slot with no listener, so it just
		// closes the dialog.
		dialogBuilder.setPositiveButton(ResourceText.getText(requireContext(), StringIds.cancel), null);

		// dialog title
		dialogBuilder.setTitle(StringIds.launch);

		final LayoutInflater layoutInflater = LayoutInflater.from(requireContext());
		final View contentView = layoutInflater.inflate(LayoutResources.dialog_launch_activity, null);
		ButterKnife.bind(this, contentView);

		adapter = new ComponentEntryRecyclerViewAdapter<>();
		// launchableActivities is filled in onCreate, which runs before onCreateDialog.
		adapter.setItems(launchableActivities);
		// Row taps come back to onItemIdChanged.
		adapter.clickListener = this;
		_recyclerView.setAdapter(adapter);
		_recyclerView.setEmptyView(_emptyTextView);
		_recyclerView.setHasFixedSize(true);
		_recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
		dialogBuilder.setView(contentView);

		return dialogBuilder.create();
	}

	@NonNull
	@Override
	public String getLogTag()
	{
		return "LaunchActivityDialogFragment";
	}

	@Override
	public boolean shouldTrackScreen()
	{
		return true;
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final String appId = ServiceUtils.getStringValue(getArguments(), "com.dalrimex.appmanager.extra.ID");

		// Without an app id the dialog dismisses itself and onCreate stops here.
		if (ServiceUtils.isNullOrEmpty(appId)) {
			dismiss();
			return;
		}

		final AppInfo app = ApplicationWatcher.getInstance().getAppInfo(appId);

		if (app == null) {
			dismiss();
			return;
		}

		final List<ActivityItem> activities = app.activities;
		final int length = activities.size();
		// The capacity is the full activity count, the most entries the filter can keep.
		final ArrayList<AppItem<?>> launchableActivities = new ArrayList<>(length);

		// A disabled app yields an empty list, which the size check below turns into a dismiss.
		if (app.isEnabled()) {
			for (int index = 0; index < length; index++) {
				final ActivityItem activity = activities.get(index);

				if (activity.isEnabled() && activity.exported) {
					launchableActivities.add(activity);
				}
			}
		}

		this.launchableActivities = launchableActivities;

		// Example: three matching activities keep the dialog open with three rows, one is started
		// straight away, and zero just closes the dialog.
		if (this.launchableActivities.size() < 1) {
			dismiss();
		}
		else if (this.launchableActivities.size() == 1) {
			launchActivity(this.launchableActivities.get(0));
			dismiss();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onItemIdChanged(final int position, final long id)
	{
		final AppItem<?> activity = adapter.getItem(position);

		// The null check covers a position with no item; the dialog closes either way.
		if (activity != null) {
			launchActivity(activity);
		}

		dismiss();
	}

	public final void launchActivity(@NonNull final AppItem<?> info)
	{
		try {
			final Intent intent = new Intent();
			final PackageItemInfo componentInfo = info.info;
			// Both the package name and the class name come from the item's PackageItemInfo, so
			// only that one component is targeted.
			intent.setClassName(componentInfo.packageName, componentInfo.name);
			startActivity(intent);
		}
		catch (final Exception exception) {
			Toast.makeText(requireContext(), StringIds.error_launching_application, Toast.LENGTH_LONG).show();
		}
	}
}
