/*
 * Lets the user search the installed applications by name, tick several of them and return the
 * choice to the host. onCreateDialog seeds the adapter with a copy of ApplicationWatcher's list.
 * It links the name field both ways to the fragment-scoped AppSearchViewModel: typing sets
 * nameFilter and calls applyFilter, while nameFilter changes write back into the field and toggle
 * the clear button. filteredApps results replace the adapter items, and the end of loading reloads
 * the view model's source list. Tapping a row toggles its selection; OK sends the selected items
 * to the SelectionListener and Cancel sends an empty list.
 */
package com.dalrimex.appmanager.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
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
import app.callback.OnItemIdListener;
import app.model.AppInfo;
import app.resource.ids.LayoutResources;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.report.ServiceUtils;
import app.viewmodel.AppSearchViewModel;
import app.text.ResourceText;

import java.util.ArrayList;

public final class SelectApplicationsDialogFragment extends BaseDialogFragment implements ApplicationWatcher.PackageChangeListener, OnItemIdListener {

	/**
	 * The four views are bound in onCreateDialog, and every callback that touches them assumes the
	 * dialog has been built.
	 */
	@BindView(ViewIds.button_clear_name)
	public ImageView _clearNameButton;
	@BindView(android.R.id.empty)
	public TextView _emptyTextView;
	@BindView(ViewIds.text_name)
	public EditText _nameEditText;
	@BindView(ViewIds.recyclerview)
	public EmptyRecyclerView _recyclerView;
	public ComponentEntryRecyclerViewAdapter<AppInfo> adapter;
	/**
	 * Looked up in onCreateDialog and used only to hide the keyboard after a done, go or search
	 * action.
	 */
	public InputMethodManager inputMethodManager;
	/**
	 * Taken from the host context in onAttach and cleared in onDetach, so a button click after
	 * detach notifies nobody.
	 */
	public SelectionListener listener;
	/**
	 * Scoped to this fragment through ViewModelProvider(this), so the search state belongs to this
	 * dialog rather than the activity.
	 */
	public AppSearchViewModel viewModel;

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState)
	{
		final MaterialAlertDialogBuilder dialogBuilder = createDialogBuilder();
		// Both buttons use method references, and the dialog closes after either callback runs.
		dialogBuilder.setNegativeButton(ResourceText.getText(requireContext(), StringIds.cancel), this::onCancelClicked);
		dialogBuilder.setPositiveButton(ResourceText.getText(requireContext(), StringIds.ok), this::onOkClicked);

		final LayoutInflater layoutInflater = LayoutInflater.from(requireContext());
		final View contentView = layoutInflater.inflate(LayoutResources.dialog_select_applications, null);
		ButterKnife.bind(this, contentView);
		adapter = new ComponentEntryRecyclerViewAdapter<AppInfo>();
		// The list is copied, so later changes to the watcher's list do not alter the adapter's
		// items.
		adapter.setItems(new ArrayList<>(ApplicationWatcher.getInstance().getApplications()));
		adapter.clickListener = this;
		_recyclerView.setAdapter(adapter);
		_recyclerView.setEmptyView(_emptyTextView);
		_recyclerView.setHasFixedSize(true);
		_recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
		adapter.onAttachedToRecyclerView("SelectApplicationsDialogFragment", _recyclerView);
		// Setting null text fires onTextChanged with an empty sequence, which clears the filter.
		_clearNameButton.setOnClickListener(clicked -> _nameEditText.setText(null));
		inputMethodManager = ContextCompat.getSystemService(requireContext(), InputMethodManager.class);
		_nameEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(final Editable editable)
			{
				// nothing
			}

			@Override
			public void beforeTextChanged(final CharSequence sequence, final int start, final int count, final int after)
			{
				// nothing
			}

			@Override
			public void onTextChanged(final CharSequence sequence, final int start, final int before, final int count)
			{
				final AppSearchViewModel viewModel = SelectApplicationsDialogFragment.this.viewModel;
				// Every keystroke updates the filter and filters again at once.
				viewModel.nameFilter.setValue(sequence.toString());
				viewModel.applyFilter();
			}
		});
		_nameEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
			// Example: the keyboard's Search key hides the keyboard, and returning false still
			// lets the default action handling run.
			if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH) {
				inputMethodManager.hideSoftInputFromWindow(_nameEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

			return false;
		});
		dialogBuilder.setView(contentView);
		viewModel = new ViewModelProvider(this).get(AppSearchViewModel.class);
		viewModel.filteredApps.observe(this, this::setApplications);
		viewModel.nameFilter.observe(this, nameFilter -> {
			// Example: if the model holds "mail" and the field already shows "mail", no setText
			// happens; without this check setText would fire onTextChanged, which sets the same
			// filter again and loops.
			if (!_nameEditText.getText().toString().equals(nameFilter)) {
				_nameEditText.setText(nameFilter);
			}

			// The clear button shows only when the filter has text.
			_clearNameButton.setVisibility(!ServiceUtils.isNullOrEmpty(nameFilter) ? View.VISIBLE : View.GONE);
		});
		ApplicationWatcher.getInstance().getLoadingLiveData().observe(this, this::onLoadingChanged);
		new ApplicationWatcher.Lifecycle(this);

		return dialogBuilder.create();
	}

	@NonNull
	@Override
	public String getLogTag()
	{
		return "SelectApplicationsDialogFragment";
	}

	@Override
	public boolean shouldTrackScreen()
	{
		return true;
	}

	/**
	 * Passes an empty selection, so the host adds nothing (or returns no packages).
	 */
	public void onCancelClicked(@NonNull final DialogInterface dialog, final int which)
	{
		if (listener != null) {
			listener.onApplicationsSelected(new ArrayList<AppInfo>());
		}
	}

	public void onOkClicked(@NonNull final DialogInterface dialog, final int which)
	{
		if (listener != null) {
			// The selected items are the rows toggled through onItemIdChanged.
			listener.onApplicationsSelected(adapter.getSelectedItems());
		}
	}

	@Override
	public void onAttach(@NonNull final Context context)
	{
		super.onAttach(context);

		if (context instanceof SelectionListener) {
			listener = (SelectionListener) context;
		}
	}

	@Override
	public void onDetach()
	{
		// Cleared before the parent's detach, so a late button callback finds no host.
		listener = null;
		super.onDetach();
	}

	public void onLoadingChanged(final Boolean loading)
	{
		// The Boolean is unboxed in the test, so a null value would throw.
		if (loading) {
			_emptyTextView.setText(StringIds.loading_applications);
		}
		else {
			_emptyTextView.setText(StringIds.no_applications);
			final AppSearchViewModel viewModel = this.viewModel;

			// replace the source list under the view model's lock, then refresh it
			synchronized (viewModel.lock) {
				// Only the assignment is locked, and applyFilter then runs outside the lock.
				viewModel.apps = new ArrayList<>(ApplicationWatcher.getInstance().getApplications());
			}

			viewModel.applyFilter();
		}
	}

	public void setApplications(@NonNull final ArrayList<AppInfo> apps)
	{
		adapter.setItems(apps);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onItemIdChanged(final int position, final long id)
	{
		// Taps are ignored while the adapter reports selection disabled; otherwise tapping the
		// same row twice selects it and then unselects it.
		if (!adapter.isSelectionDisabled()) {
			adapter.toggleSelection(id);
		}
	}

	@Override
	public void onPackageChanged(@NonNull final String packageName, @NonNull final PackageChange packageChange)
	{
		// nothing
	}

	public interface SelectionListener
	{
		/**
		 * Cancel passes a new empty list, and OK passes the adapter's selected items.
		 */
		void onApplicationsSelected(@NonNull ArrayList<AppInfo> applications);
	}
}
