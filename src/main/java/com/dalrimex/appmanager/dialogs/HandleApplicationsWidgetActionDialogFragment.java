/*
 * Shows the installed applications with enable, disable and cancel buttons, all of which report to
 * this fragment. onCreateDialog fills the adapter with a copy of ApplicationWatcher's current
 * list. It then observes two sources: the activity-scoped FavoriteAppsViewModel, whose
 * filteredApps replace the adapter items through setApplications, and the watcher's loading
 * LiveData. When loading ends, onLoadingChanged swaps a fresh copy of the watcher's list into the
 * view model and calls filterByPackages on it.
 */
package com.dalrimex.appmanager.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrimex.appmanager.adapters.ComponentEntryRecyclerViewAdapter;
import com.dalrimex.appmanager.content.ApplicationWatcher;
import com.dalrimex.appmanager.models.PackageChange;
import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.base.BaseDialogFragment;
import app.model.AppInfo;
import app.resource.ids.LayoutResources;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.viewmodel.FavoriteAppsViewModel;

import java.util.ArrayList;

public final class HandleApplicationsWidgetActionDialogFragment extends BaseDialogFragment implements ApplicationWatcher.PackageChangeListener {

	@BindView(android.R.id.empty)
	public TextView _emptyTextView;
	@BindView(ViewIds.recyclerview)
	public EmptyRecyclerView _recyclerView;
	/**
	 * Created anew in each onCreateDialog; setApplications replaces all of its items.
	 */
	public ComponentEntryRecyclerViewAdapter<AppInfo> adapter;
	/**
	 * Obtained from the activity's ViewModelProvider, so the activity and its other fragments
	 * share it and it outlives this dialog.
	 */
	public FavoriteAppsViewModel viewModel;

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState)
	{
		final MaterialAlertDialogBuilder dialogBuilder = createDialogBuilder();
		dialogBuilder.setNegativeButton(StringIds.disable, this);
		dialogBuilder.setNeutralButton(StringIds.cancel, this);
		dialogBuilder.setPositiveButton(StringIds.enable, this);

		// dialog title
		dialogBuilder.setTitle(StringIds.choose_action);

		final LayoutInflater layoutInflater = LayoutInflater.from(requireContext());
		final View contentView = layoutInflater.inflate(LayoutResources.dialog_handle_applications_widget_action, null);
		ButterKnife.bind(this, contentView);
		adapter = new ComponentEntryRecyclerViewAdapter<AppInfo>();
		// The list is copied, so later changes to the watcher's list do not alter the adapter's
		// items.
		adapter.setItems(new ArrayList<>(ApplicationWatcher.getInstance().getApplications()));
		_recyclerView.setAdapter(adapter);
		_recyclerView.setEmptyView(_emptyTextView);
		_recyclerView.setHasFixedSize(true);
		_recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
		adapter.onAttachedToRecyclerView("HandleApplicationsWidgetActionDialogFragment", _recyclerView);
		dialogBuilder.setView(contentView);

		final FragmentActivity activity = requireActivity();
		viewModel = new ViewModelProvider(activity).get(FavoriteAppsViewModel.class);
		// Both observers are tied to this fragment's lifecycle, so they stop once the dialog is
		// destroyed even though the view model lives on.
		viewModel.filteredApps.observe(this, this::setApplications);
		ApplicationWatcher.getInstance().getLoadingLiveData().observe(this, this::onLoadingChanged);
		// The new instance is not stored, so all of its work happens in its constructor, with this
		// fragment as the PackageChangeListener.
		new ApplicationWatcher.Lifecycle(this);

		return dialogBuilder.create();
	}

	@NonNull
	@Override
	public String getLogTag()
	{
		return "HandleApplicationsWidgetActionDialogFragment";
	}

	@Override
	public boolean shouldTrackScreen()
	{
		return true;
	}

	/**
	 * The Boolean is unboxed in the test below, so a null value would throw.
	 */
	public void onLoadingChanged(final Boolean loading)
	{
		// Example: true shows the loading message in the empty view, and false switches it to the
		// no-applications message and reloads the list.
		if (loading) {
			_emptyTextView.setText(StringIds.loading_applications);
		}
		else {
			_emptyTextView.setText(StringIds.no_applications);
			final FavoriteAppsViewModel viewModel = this.viewModel;

			// replace the source list under the view model's lock, then refresh it
			synchronized (viewModel.lock) {
				// Only the swap happens under the lock. filterByPackages runs outside it.
				viewModel.apps = new ArrayList<>(ApplicationWatcher.getInstance().getApplications());
			}

			viewModel.filterByPackages();
		}
	}

	/**
	 * Observer target for filteredApps; the given list replaces every adapter item.
	 */
	public void setApplications(@NonNull final ArrayList<AppInfo> apps)
	{
		adapter.setItems(apps);
	}

	/**
	 * Package changes have no effect here; the list changes only through the loading and
	 * filteredApps observers.
	 */
	@Override
	public void onPackageChanged(@NonNull final String packageName, @NonNull final PackageChange packageChange)
	{
		// nothing
	}
}
