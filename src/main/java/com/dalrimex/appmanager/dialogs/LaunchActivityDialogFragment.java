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
import androidx.appcompat.app.AlertController;
import androidx.recyclerview.widget.LinearLayoutManager;

import b.x.z;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrimex.appmanager.adapters.ComponentEntryRecyclerViewAdapter;
import com.dalrimex.appmanager.content.ApplicationWatcher;
import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;

import app.base.BaseDialogFragment;
import app.callback.OnItemIdListener;
import app.common.core.models.AppInfo;
import app.common.core.models.ComponentEntry;
import app.resource.ids.LayoutResources;
import app.resource.ids.StringIds;
import app.report.ServiceUtils;
import app.common.text.ResourceText;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the launchable activities of one app, identified by the ID argument. With exactly one, it
 * launches that activity without showing a list.
 */
public final class LaunchActivityDialogFragment extends BaseDialogFragment implements OnItemIdListener {

	@BindView
	public TextView _emptyTextView;
	@BindView
	public EmptyRecyclerView _recyclerView;
	public ArrayList<ComponentEntry> applications;
	public ComponentEntryRecyclerViewAdapter<ComponentEntry> adapter;

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState)
	{
		final d.c.b.d.z.b_2 dialogBuilder = createDialogBuilder();

		// Cancel has no listener. Picking a list item is the only action.
		dialogBuilder.e(ResourceText.getText(requireContext(), StringIds.cancel), null);

		// dialog title
		final AlertController.AlertParams params = dialogBuilder.a_5;
		params.f = params.mContext.getText(StringIds.launch);

		final LayoutInflater layoutInflater = LayoutInflater.from(requireContext());
		final View contentView = layoutInflater.inflate(LayoutResources.dialog_launch_activity, null);
		ButterKnife.bind(this, contentView);

		requireContext();
		adapter = new ComponentEntryRecyclerViewAdapter<>();
		// applications is filled in onCreate, which runs before onCreateDialog.
		adapter.setItems(applications);
		adapter.clickListener = this;
		_recyclerView.setAdapter(adapter);
		_recyclerView.setEmptyView(_emptyTextView);
		_recyclerView.setHasFixedSize(true);
		_recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
		dialogBuilder.h(contentView);

		return dialogBuilder.a();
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

		// A missing or empty id, or an id the watcher does not know, ends here without building a
		// list.
		final String appId = z.K(getArguments(), "com.dalrimex.appmanager.extra.ID");

		if (ServiceUtils.isNullOrEmpty(appId)) {
			b(false, false);
			return;
		}

		final AppInfo app = ApplicationWatcher.getInstance().getApp(appId);

		if (app == null) {
			b(false, false);
			return;
		}

		final List<ComponentEntry> activities = app.activities;
		final int length = activities.size();
		final ArrayList<ComponentEntry> applications = new ArrayList<>(length);

		// A disabled app yields an empty list whatever its activities are. An activity must be
		// both enabled and exported to be started from this package.
		if (app.isEnabled()) {
			for (int index = 0; index < length; index++) {
				final ComponentEntry activity = activities.get(index);

				if (activity.isEnabled() && activity.exported) {
					applications.add(activity);
				}
			}
		}

		this.applications = applications;

		// With zero entries there is nothing to offer. With one, it launches at once instead of
		// asking.
		if (this.applications.size() < 1) {
			b(false, false);
		}
		else if (this.applications.size() == 1) {
			launchActivity(this.applications.get(0));
			b(false, false);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onItemIdChanged(final int position, final long id)
	{
		// The position may not match an item any more, so a null result skips the launch.
		final ComponentEntry applicationInfo = adapter.getItem(position);

		if (applicationInfo != null) {
			launchActivity(applicationInfo);
		}

		b(false, false);
	}

	public final void launchActivity(@NonNull final ComponentEntry info)
	{
		try {
			final Intent intent = new Intent();
			final PackageItemInfo componentInfo = info.info;
			// Builds an explicit intent naming the package and class of the component.
			intent.setClassName(componentInfo.packageName, componentInfo.name);
			startActivity(intent);
		}
		catch (final Exception exception) {
			Toast.makeText(requireContext(), StringIds.error_launching_application, Toast.LENGTH_LONG).show();
		}
	}
}
