/*
 * Shows one installed package: its icon, label, description and status icons, plus a four-page
 * pager that lists its activities, providers, receivers and services, one fragment per page.
 * onCreate takes the package name from the launching intent and closes the screen at once if it is
 * missing. It then loads the package info into a view model, whose observed values drive the
 * header views, the name filter box and the tab counts. Menu actions that change the package are
 * stored in pendingOperation and handed to clearPendingOperation after a positive confirmation, a
 * reward callback or a license check. A selection action mode locks paging and sends its
 * bottom-bar buttons to the current page's fragment.
 */
package com.dalrimex.appmanager.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.core.internal.view.SupportMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrimex.appmanager.R;
import com.dalrimex.appmanager.content.ApplicationWatcher;
import com.dalrimex.appmanager.dialogs.LaunchActivityDialogFragment;
import com.dalrimex.appmanager.models.ComponentType;
import com.dalrimex.appmanager.models.Operation;
import com.dalrimex.appmanager.models.PackageChange;
import com.dalrimex.appmanager.widgets.ComponentEntryStatusIconsView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.base.BaseDialogFragment;
import app.activities.BaseAdActivity;
import app.main.dialog.DialogFactory;
import app.dialogs.AddGroupDialogFragment;
import app.dialogs.SelectGroupDialogFragment;
import app.fragments.ApplicationDetailsFragment;
import app.model.AppInfo;
import app.model.AppItem;
import app.licensing.LicenseChecker;
import app.logging.LogDispatcher;
import app.repository2.Group;
import app.repository2.GroupEntry;
import app.tasks.ComponentOperationTaskFactory;
import app.text.ResourceText;
import app.core.text.TextWatcherAdapter;
import app.report.ServiceUtils;
import app.viewmodel.ApplicationDetailsViewModel;

import lib.common.core.operations.ComponentOperation;

/**
 * The {@link ApplicationDetailsActivity} displays detailed information about the specified
 * package name or component. Operations can be executed against the specified package name
 * or component.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ApplicationDetailsActivity extends BaseAdActivity implements ApplicationWatcher.PackageChangeListener, BottomNavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemReselectedListener,
	SelectGroupDialogFragment.OnGroupSelectionListener, AddGroupDialogFragment.OnGroupAddedListener
{
	/**
	 * The component pages.
	 */
	public static final class ComponentPagerAdapter extends FragmentStateAdapter {
		/**
		 * Initializes a new instance of the {@link ComponentPagerAdapter} class.
		 *
		 * @param activity the {@link FragmentActivity} hosting the pager
		 */
		public ComponentPagerAdapter(@NonNull FragmentActivity activity) {
			// Ties the page fragments' lifecycle to the hosting activity.
			super(activity);
		}

		@Override
		public int getItemCount() {
			// The count is fixed at four, matching the four cases in createFragment, configureTab,
			// trackComponentTypeSelected and the starting-tab switch in onCreate.
			return 4;
		}

		@NonNull
		@Override
		public Fragment createFragment(int position) {
			// Position maps to component type: 0 activities, 1 providers, 2 receivers, 3 services.
			// configureTab and the tab selection in onCreate depend on this same order.
			switch (position) {
				case 0: {
					return ApplicationDetailsFragment.newInstance(ComponentType.Activity);
				}
				case 1: {
					return ApplicationDetailsFragment.newInstance(ComponentType.Provider);
				}
				case 2: {
					return ApplicationDetailsFragment.newInstance(ComponentType.Receiver);
				}
				case 3: {
					return ApplicationDetailsFragment.newInstance(ComponentType.Service);
				}
				default: {
					// Reached only if getItemCount returns more pages than there are cases here.
					throw new IndexOutOfBoundsException("Invalid 'position' specified");
				}
			}
		}
	}

	/**
	 * ActionMode callback.
	 */
	public class ActionModeCallback implements ActionMode.Callback {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Stored so that onSaveInstanceState can record whether selection mode was active.
			actionMode = mode;
			_actionModeButtons.setVisibility(View.VISIBLE);
			// Turning off swiping keeps the page fixed, so getCurrentFragment keeps returning the
			// fragment that holds the selection until the mode ends.
			_viewPager.setUserInputEnabled(false);
			getCurrentFragment().actionMode = mode;
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false tells the framework that the action-mode menu was not changed.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// Returning false leaves clicks on the action mode's own menu unhandled.
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Clearing this makes onSaveInstanceState store false for the action-mode flag.
			actionMode = null;
			_actionModeButtons.setVisibility(View.GONE);
			// Swiping between component pages is allowed again.
			_viewPager.setUserInputEnabled(true);

			// Clear the ActionMode of the ApplicationDetailsFragment
			ApplicationDetailsFragment<?> fragment = getCurrentFragment();
			fragment.actionMode = null;

			// Reset components when finished
			if (fragment.adapter != null) {
				// The reset runs only if the page has already created its list adapter.
				fragment.adapter.onDestroy();
			}
		}
	}

	/**
	 * Starts the {@link ApplicationDetailsActivity} for the specified package name.
	 *
	 * @param sourceActivity the activity that requested the operation.
	 * @param packageName the package name.
	 */
	public static void startForPackage(@NonNull Activity sourceActivity, @Nullable String packageName) {
		// Only the package name is sent, so onCreate falls back to the Activity tab, page 0.
		Intent intent = new Intent(sourceActivity, ApplicationDetailsActivity.class);
		// If the value is null or empty, onCreate logs a warning and finishes.
		intent.putExtra("com.dalrimex.appmanager.extra.ID", packageName);
		sourceActivity.startActivity(intent);
	}

	/**
	 * Starts the {@link ApplicationDetailsActivity} for the specified component.
	 *
	 * @param sourceActivity the activity that requested the operation.
	 * @param groupEntry the {@link GroupEntry}.
	 */
	public static void startForComponent(@NonNull Activity sourceActivity, @NonNull GroupEntry groupEntry) {
		Intent intent = new Intent(sourceActivity, ApplicationDetailsActivity.class);
		// The entry's package name is sent under the key that onCreate reads; the component type
		// picks the starting tab.
		intent.putExtra("com.dalrimex.appmanager.extra.ID", groupEntry.packageName);
		// onCreate reads this key back with ServiceUtils.getEnumExtra to choose the first page.
		ServiceUtils.putEnumExtra(intent, "com.dalrimex.appmanager.extra.COMPONENT_TYPE", groupEntry.componentType);
		sourceActivity.startActivity(intent);
	}

	// ApplicationDetailsActivity_ViewBinding assigns these public fields by view id. They must be
	// public so that class can set them.
	@BindView(R.id.action_mode_buttons) public BottomNavigationView _actionModeButtons;
	@BindView(R.id.button_clear_name) public View _clearNameButton;
	@BindView(R.id.component_entry_status_icons) public ComponentEntryStatusIconsView _componentEntryStatusIcons;
	@BindView(R.id.textview_description) public TextView _descriptionTextView;
	@BindView(R.id.imageview_icon) public ImageView _iconImageView;
	@BindView(R.id.edit_text_name) public EditText _nameEditText;
	@BindView(R.id.textview_label) public TextView _labelTextView;
	@BindView(R.id.tab_layout) public TabLayout _tabLayout;
	@BindView(R.id.pager) public ViewPager2 _viewPager;

	/**
	 * The ActionMode.
	 */
	public ActionMode actionMode;

	/**
	 * The ActionMode callback.
	 */
	public final ActionModeCallback actionModeCallback = new ActionModeCallback();

	/**
	 * The PagerAdapter.
	 */
	public ComponentPagerAdapter pagerAdapter;

	/**
	 * The package name.
	 */
	public String packageName;

	/**
	 * The {@link ApplicationDetailsViewModel}.
	 */
	public ApplicationDetailsViewModel viewModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base class runs first, before the package name is checked.
		super.onCreate(savedInstanceState);

		// Ensure Intent has a valid 'ID' Extra
		packageName = getIntent().getStringExtra("com.dalrimex.appmanager.extra.ID");
		// The screen finishes before setContentView, so no bound view or view model is touched.
		// The return is needed because finish does not stop the rest of the method.
		if (ServiceUtils.isNullOrEmpty(packageName)) {
			LogDispatcher.log(Log.WARN, this, "PackageName was not supplied");
			finish();
			return;
		}

		// Setup UI
		setContentView(R.layout.activity_application_details);
		setNavigationEnabled(true);
		_actionModeButtons.setOnNavigationItemReselectedListener(this);
		_actionModeButtons.setOnNavigationItemSelectedListener(this);
		// Each edit writes the filter text to viewModel.name and reapplies the filter. viewModel
		// is assigned just below, before any edit can reach this watcher.
		_nameEditText.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				viewModel.name.setValue(text.toString());
				viewModel.applyFilter();
			}
		});

		// Setup ViewModel
		viewModel = new ViewModelProvider(this).get(ApplicationDetailsViewModel.class);
		// getAppInfo can return null for a package that is not present; updateApplicationInfo then
		// finishes the screen.
		viewModel.setAppInfo(ApplicationWatcher.getInstance().getAppInfo(packageName));
		viewModel.appInfo.observe(this, this::updateApplicationInfo);
		viewModel.name.observe(this, name -> {
			// Text is set only when it differs, so the watcher and this observer do not echo the
			// same value back and forth.
			if (!_nameEditText.getText().toString().equals(name)) {
				_nameEditText.setText(name);
			}
			// The clear button is shown only while the filter is non-empty.
			_clearNameButton.setVisibility(ServiceUtils.isNullOrEmpty(name) ? View.GONE : View.VISIBLE);
		});

		// Initialize pager
		pagerAdapter = new ComponentPagerAdapter(this);
		_viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {
				// Each page change records the component type as an analytics property.
				trackComponentTypeSelected(ApplicationDetailsActivity.this, position);
			}
		});
		_viewPager.setAdapter(pagerAdapter);

		// Setup tabs for pager
		new TabLayoutMediator(_tabLayout, _viewPager, true, this::configureTab).attach();

		// Select correct pager item if requested
		switch (ServiceUtils.getEnumExtra(getIntent(), "com.dalrimex.appmanager.extra.COMPONENT_TYPE", ComponentType.Activity)) {
			// With no extra, the default is Activity, page 0. For example, a Receiver GroupEntry
			// passed to startForComponent opens page 2.
			case Activity: {
				_viewPager.setCurrentItem(0);
				break;
			}
			case Provider: {
				_viewPager.setCurrentItem(1);
				break;
			}
			case Receiver: {
				_viewPager.setCurrentItem(2);
				break;
			}
			case Service: {
				_viewPager.setCurrentItem(3);
				break;
			}
		}

		// When lists change, update the tabs so counts remain valid
		viewModel.activities.observe(this, list -> pagerAdapter.notifyDataSetChanged());
		// With the four observers, any list change notifies the adapter. The mediator, attached
		// with auto-refresh on, then reruns configureTab so the tab counts follow.
		viewModel.providers.observe(this, list -> pagerAdapter.notifyDataSetChanged());
		viewModel.receivers.observe(this, list -> pagerAdapter.notifyDataSetChanged());
		viewModel.services.observe(this, list -> pagerAdapter.notifyDataSetChanged());

		// Setup event listeners
		new ApplicationWatcher.Lifecycle(this);

		// Track some fields
		ServiceUtils.setAnalyticsProperty("package", packageName);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		inflateMenuTinted(R.menu.menu_application_details, menu);
		// AndroidX SupportMenu supports group dividers on every API level, while the platform Menu
		// method exists only from API 28 (P).
		if (menu instanceof SupportMenu) {
			((SupportMenu) menu).setGroupDividerEnabled(true);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			menu.setGroupDividerEnabled(true);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// May be null when the package info is absent, so most branches below check it first.
		AppInfo appInfo = viewModel.getAppItem();

		if (id == R.id.menu_uninstall) {
			ServiceUtils.logEvent(this, "menu_click", "source", "menu_uninstall");
			if (appInfo == null) {
				return true;
			}
			// System apps are not offered an uninstall; a snackbar is shown instead.
			if (appInfo.isSystemApp()) {
				ComponentOperationTaskFactory.getInstance();
				showCannotUninstallSnackbar();
			} else {
				AppItem appItem = viewModel.getAppItem();
				if (appItem != null) {
					// The operation is stored before the dialog opens. Dialog id 4 is matched in
					// onDialogClicked, where the positive button passes it to
					// clearPendingOperation.
					pendingOperation = new ComponentOperation(appItem, Operation.Uninstall);
					showDialog(DialogFactory.create(4, ServiceUtils.formatString(this, R.string.confirm_uninstall, appItem.label), null, ResourceText.getText(this, R.string.uninstall), null, ResourceText.getText(this, android.R.string.cancel), true), true);
				}
			}
			return true;
		} else if (id == R.id.menu_info) {
			ServiceUtils.logEvent(this, "menu_click", "source", "menu_info");
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// The settings action expects a "package:<name>" URI to open that app's system details
			// page.
			intent.setData(Uri.parse("package:" + viewModel.getAppItem().packageInfo.packageName));
			ServiceUtils.startActivitySafely(this, intent);
			return true;
		} else if (id == R.id.menu_clear_data) {
			ServiceUtils.logEvent(this, "menu_click", "source", "menu_clear_data");
			AppInfo appItem = viewModel.getAppItem();
			if (appItem != null) {
				pendingOperation = new ComponentOperation(appItem, Operation.ClearData);
				// Same pattern as uninstall, with dialog id 3 and the ClearData operation.
				showDialog(DialogFactory.create(3, ResourceText.getText(this, R.string.confirm_clear_data), null, ResourceText.getText(this, R.string.clear_data), null, ResourceText.getText(this, android.R.string.cancel), true), true);
			}

			return true;
		} else if (id == R.id.menu_launch) {
			ServiceUtils.logEvent(this, "menu_click", "source", "menu_launch");
			String packageName = viewModel.getAppItem().packageInfo.packageName;
			LaunchActivityDialogFragment fragment = new LaunchActivityDialogFragment();
			Bundle args = new Bundle();
			// The launch dialog receives the package name under the same extra key this activity
			// reads.
			args.putString("com.dalrimex.appmanager.extra.ID", packageName);
			fragment.setArguments(args);
			showDialog(fragment, true);
			return true;
		} else if (id == R.id.menu_search) {
			ServiceUtils.logEvent(this, "menu_click", "source", "menu_search");
			Uri uri = Uri.parse("https://www.google.com/search?q=" + viewModel.getAppItem().packageInfo.packageName);
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (ActivityNotFoundException e) {
				// With no browser able to handle the search, a short snackbar is shown on the
				// coordinator layout.
				View anchor = requireCoordinatorLayout();
				Snackbar.make(anchor, ResourceText.getText(anchor.getContext(), R.string.error_opening_browser), Snackbar.LENGTH_SHORT).show();
			}
			return true;
		} else if ((id == R.id.menu_disable) || (id == R.id.menu_enable)) {
			ServiceUtils.logEvent(this, "menu_click", "source", id == R.id.menu_disable ? "menu_disable" : "menu_enable");
			// The operation follows the current state rather than the clicked id.
			// onPrepareOptionsMenu shows only menu_disable for an enabled app and only menu_enable
			// for a disabled one, so the two agree.
			if (appInfo == null) {
				return true;
			}
			// Set as pending operation
			pendingOperation = new ComponentOperation(appInfo, appInfo.isEnabled() ? Operation.Disable : Operation.Enable);

			// Execute Task
			if (!LicenseChecker.isLicensed()) {
				// Unlicensed users get a confirmation dialog first. Licensed users go straight to
				// clearPendingOperation with the operation set above.
				showConfirmDialog(true, id == R.id.menu_disable ? "disable" : "enable");
			} else {
				clearPendingOperation();
			}
			return true;
		} else if (id == R.id.menu_add_to_favorites) {
			ServiceUtils.logEvent(this, "menu_click", "source", "menu_add_to_favorites");
			if (!LicenseChecker.isLicensed()) {
				showConfirmDialog(false, "favorite");
			} else {
				// The flow continues in onGroupSelected, or in onAddGroupClicked and then
				// onGroupAdded.
				showDialog(new SelectGroupDialogFragment(), false);
			}
			return true;
		} else if (id == R.id.menu_remove_from_favorites) {
			ServiceUtils.logEvent(this, "menu_click", "source", "menu_remove_from_favorites");
			ApplicationWatcher.getInstance().removePackage(viewModel.getAppItem().packageInfo.packageName);
			return true;
		} else if ((id == R.id.action_disable) || (id == R.id.action_enable)) {
			ServiceUtils.logEvent(this, "menu_click", "source", id == R.id.action_disable ? "action_disable" : "action_enable");
			// Bottom-bar actions from selection mode go to the current page's fragment, which
			// holds the selected components.
			return getCurrentFragment().onOptionsItemSelected(item);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		AppInfo appInfo = viewModel.getAppItem();
		menu.findItem(R.id.menu_add_to_favorites).setVisible((appInfo != null) && !appInfo.favorite);
		menu.findItem(R.id.menu_remove_from_favorites).setVisible((appInfo != null) && appInfo.favorite);
		menu.findItem(R.id.menu_clear_data).setVisible(appInfo != null);
		menu.findItem(R.id.menu_enable).setVisible((appInfo != null) && !appInfo.isEnabled());
		menu.findItem(R.id.menu_disable).setVisible((appInfo != null) && appInfo.isEnabled());
		boolean canLaunch = false;
		// Launch is shown only for an enabled app with at least one enabled component. For
		// example, an enabled app whose three components are all disabled keeps it hidden.
		if (appInfo != null && appInfo.isEnabled()) {
			int componentCount = appInfo.components.size();
			for (int x = 0; x < componentCount; ++x) {
				if (appInfo.components.get(x).isEnabled()) {
					canLaunch = true;
					break;
				}
			}
		}
		menu.findItem(R.id.menu_launch).setVisible(canLaunch);
		menu.findItem(R.id.menu_search).setVisible(appInfo != null);
		menu.findItem(R.id.menu_uninstall).setVisible(appInfo != null);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on return picks up changes made while the screen was paused; a null result
		// closes it.
		viewModel.setAppInfo(ApplicationWatcher.getInstance().getAppInfo(packageName));
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// Only a flag is saved, because the mode object cannot go into a bundle.
		// onRestoreInstanceState starts a new mode from it.
		outState.putBoolean("com.dalrimex.appmanager.extra.ACTION_MODE_ENABLED", actionMode != null);
		outState.putString("com.dalrimex.appmanager.extra.PACKAGE_NAME", packageName);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Runs after onCreate and replaces the name that onCreate read from the intent.
		packageName = ServiceUtils.getStringValue(savedInstanceState, "com.dalrimex.appmanager.extra.PACKAGE_NAME");
		// Restore ActionMode
		if (ServiceUtils.getBooleanValue(savedInstanceState, "com.dalrimex.appmanager.extra.ACTION_MODE_ENABLED", false)) {
			// Starts a new action mode and refreshes its icons for the current page.
			updateActionModeIcons();
		}
	}

	@Override
	@NonNull
	public String getLogTag() {
		return "ApplicationDetailsActivity";
	}

	@OnClick(R.id.button_clear_name)
	public void onClick(View view) {
		if (view.getId() == R.id.button_clear_name) {
			// Clearing the text fires the watcher, which empties viewModel.name and reapplies the
			// filter. The name observer then hides this button.
			_nameEditText.setText(null);
		}
	}

	@Override
	public void onRewarded() {
		// A reward callback continues whatever operation was left pending.
		clearPendingOperation();
	}

	@Override
	public void onDialogClicked(BaseDialogFragment dialog, int button) {
		// Ids 4 and 3 are the uninstall and clear-data confirmations built in
		// onOptionsItemSelected. Any other button on them leaves pendingOperation untouched, and
		// other dialogs go to the base class.
		switch (dialog.dialogId) {
			case 4:
			case 3: {
				if (button == DialogInterface.BUTTON_POSITIVE) {
					clearPendingOperation();
				}
				break;
			}
			default: {
				super.onDialogClicked(dialog, button);
				break;
			}
		}
	}

	@Override
	public void onPackageChanged(String packageName, @NonNull PackageChange operation) {
		// Changes to other packages are ignored. The check also skips the case where no app item
		// is loaded yet.
		if ((viewModel.getAppItem() != null) && viewModel.getAppItem().packageInfo.packageName.equals(packageName)) {
			// After an uninstall this returns null, and the appInfo observer then finishes the
			// screen.
			viewModel.setAppInfo(ApplicationWatcher.getInstance().getAppInfo(packageName));
		}
	}

	@Override
	public void onNavigationItemReselected(@NonNull MenuItem item) {
		// Tapping an already selected bottom-bar item is handled like a menu click, so repeated
		// enable or disable taps still act.
		onOptionsItemSelected(item);
	}

	@Override
	public void onAddGroupClicked(BaseDialogFragment sender) {
		showDialog(AddGroupDialogFragment.newInstance(this), false);
	}

	@Override
	public void onGroupAdded(BaseDialogFragment dialog, long id) {
		// A non-positive id means no group was created, so nothing is added.
		if (id <= 0) {
			return;
		}
		// Add to new 'Group'
		ApplicationWatcher.getInstance().addPackage(viewModel.getAppItem().packageInfo.packageName, id);
	}

	@Override
	public void onGroupSelected(BaseDialogFragment dialog, @Nullable Group group) {
		// A null group means the selection was dismissed without a choice.
		if (group == null) {
			return;
		}
		// Add to the selected 'Group'
		ApplicationWatcher.getInstance().addPackage(viewModel.getAppItem().packageInfo.packageName, group.id);
	}

	/**
	 * Configures the Tab.
	 *
	 * @param tab the {@link TabLayout.Tab}.
	 * @param position the tab position.
	 */
	public void configureTab(@NonNull TabLayout.Tab tab, int position) {
		// The mediator calls this for each position when attached and after each adapter change. A
		// list not yet loaded counts as 0; for example, a providers list of 5 gives
		// R.string.providers formatted with 5.
		CharSequence text;
		int count;
		switch (position) {
			case 0: {
				count = viewModel.activities.getValue() != null ? viewModel.activities.getValue().size() : 0;
				text = ServiceUtils.formatString(this, R.string.activities, count);
				break;
			}
			case 1: {
				count = viewModel.providers.getValue() != null ? viewModel.providers.getValue().size() : 0;
				text = ServiceUtils.formatString(this, R.string.providers, count);
				break;
			}
			case 2: {
				count = viewModel.receivers.getValue() != null ? viewModel.receivers.getValue().size() : 0;
				text = ServiceUtils.formatString(this, R.string.receivers, count);
				break;
			}
			case 3: {
				count = viewModel.services.getValue() != null ? viewModel.services.getValue().size() : 0;
				text = ServiceUtils.formatString(this, R.string.services, count);
				break;
			}
			default: {
				// Unknown positions leave the tab text as it is.
				return;
			}
		}
		tab.setText(text);
	}

	/**
	 * @return the {@link ApplicationDetailsFragment} of the currently selected page.
	 */
	public final ApplicationDetailsFragment<?> getCurrentFragment() {
		// FragmentStateAdapter tags each fragment "f" plus its item id, which by default equals
		// the position, so page 2 is found as "f2". The result is null while that page's fragment
		// is not yet added.
		return (ApplicationDetailsFragment) getSupportFragmentManager().findFragmentByTag("f" + _viewPager.getCurrentItem());
	}

	/**
	 * Starts the ActionMode and updates its icons for the current component type.
	 */
	public void updateActionModeIcons() {
		// Starting the mode runs onCreateActionMode, which shows the bottom bar and locks paging.
		startSupportActionMode(actionModeCallback);
		ApplicationDetailsFragment<?> fragment = getCurrentFragment();
		// With no fragment yet, the menu, title and icons are left unchanged.
		if (fragment != null) {
			fragment.updateMenuItems();
			fragment.updateActionModeTitle();
		}
		if (fragment != null) {
			MenuItem disableItem = _actionModeButtons.getMenu().findItem(R.id.action_disable);
			int disableIconId;
			// The icons follow the current page's component type; for example, the Service page
			// gets ic_disable_service and ic_enable_service.
			switch (fragment.componentType) {
				case Activity: {
					disableIconId = R.drawable.ic_disable_activity;
					break;
				}
				case Provider: {
					disableIconId = R.drawable.ic_disable_provider;
					break;
				}
				case Receiver: {
					disableIconId = R.drawable.ic_disable_receiver;
					break;
				}
				case Service: {
					disableIconId = R.drawable.ic_disable_service;
					break;
				}
				default: {
					throw new IllegalStateException("Invalid ComponentType");
				}
			}
			disableItem.setIcon(disableIconId);
			MenuItem enableItem = _actionModeButtons.getMenu().findItem(R.id.action_enable);
			int enableIconId;
			switch (fragment.componentType) {
				case Activity: {
					enableIconId = R.drawable.ic_enable_activity;
					break;
				}
				case Provider: {
					enableIconId = R.drawable.ic_enable_provider;
					break;
				}
				case Receiver: {
					enableIconId = R.drawable.ic_enable_receiver;
					break;
				}
				case Service: {
					enableIconId = R.drawable.ic_enable_service;
					break;
				}
				default: {
					throw new IllegalStateException("Invalid ComponentType");
				}
			}
			enableItem.setIcon(enableIconId);
		}
	}

	/**
	 * Updates the {@link AppInfo} views.
	 *
	 * @param appInfo the {@link AppInfo}.
	 */
	public void updateApplicationInfo(@Nullable AppInfo appInfo) {
		// App is uninstalled so finish this activity
		if (appInfo == null) {
			finish();
			return;
		}

		// Update icons
		_componentEntryStatusIcons.updateIcons(appInfo, true);

		// Update description
		_descriptionTextView.setText(appInfo.getDescription());

		// Update icon
		Drawable icon = appInfo.getIcon(getPackageManager());
		// Falls back to this app's own launcher icon when the package's icon is unavailable.
		if (icon != null) {
			_iconImageView.setImageDrawable(icon);
		} else {
			_iconImageView.setImageResource(R.mipmap.ic_launcher);
		}

		// Update label
		_labelTextView.setText(appInfo.label);
		_labelTextView.setTextColor(appInfo.getLabelColor(this, true));

		// Rebuilds the menu, so onPrepareOptionsMenu re-evaluates item visibility from the new
		// info.
		invalidateOptionsMenu();
	}

	/**
	 * Tracks the currently selected tab.
	 * @param position the tab position.
	 */
	public static void trackComponentTypeSelected(ApplicationDetailsActivity activity, int position) {
		// Positions outside 0 to 3 set no property. The strings follow the same order as
		// createFragment.
		switch (position) {
			case 0: {
				ServiceUtils.setAnalyticsProperty("component_type", "activity");
				break;
			}
			case 1: {
				ServiceUtils.setAnalyticsProperty("component_type", "provider");
				break;
			}
			case 2: {
				ServiceUtils.setAnalyticsProperty("component_type", "receiver");
				break;
			}
			case 3: {
				ServiceUtils.setAnalyticsProperty("component_type", "service");
				break;
			}
		}
	}
}
