/*
 * Tests ApplicationDetailsActivity against a fake "Notes" package registered with the shadow
 * package manager. Helpers open the screen with the package name in its extra, reach into its
 * tabs, rows, menus and dialogs, and decode the component operations the screen sends to
 * ComponentOperationService as a JSON extra. Tests that check a real change build and run that
 * service so the package manager's state changes, then poll until the screen catches up with it.
 * Actions behind the licence are tried once with the reset LicenseChecker result and again after
 * setting it to LICENSED. The tall 400x1000 dp configuration gives the lists room to lay out the
 * rows the tests read, since findViewHolderForAdapterPosition finds only laid-out rows.
 */
package com.dalrimex.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrimex.appmanager.activities.ApplicationDetailsActivity;
import com.dalrimex.appmanager.content.ApplicationWatcher;
import com.dalrimex.appmanager.dialogs.LaunchActivityDialogFragment;
import com.dalrimex.appmanager.models.ComponentType;
import com.dalrimex.appmanager.models.Operation;
import com.dalrimex.appmanager.room.AppManagerDatabase;
import com.dalrimex.appmanager.services.ComponentOperationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import app.dialogs.AddGroupDialogFragment;
import app.dialogs.SelectGroupDialogFragment;
import app.dialogs.UpgradeApplicationDialogFragment;
import app.licensing.LicenseChecker;
import app.report.ServiceUtils;
import app.repository2.Group;
import app.repository2.GroupEntry;
import app.repository2.GroupRepository;
import app.resource.ids.ViewIds;
import lib.common.core.operations.ComponentOperation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The application details screen: components, app menu, favourites. */
@Config(qualifiers = "w400dp-h1000dp")
public class ApplicationDetailsTest extends AppTest {
	/**
	 * Used as the package name and as the prefix of every component class name.
	 */
	static final String PKG = "com.example.notes";

	/** Installs "Notes" with a launcher and a second activity, a provider, a receiver and a service. */
	static void installNotes(boolean system) {
		// MainActivity comes first, so installApp makes it the launcher activity; EditActivity is
		// a plain second activity.
		final PackageInfo app = installApp(PKG, "Notes", system, PKG + ".MainActivity", PKG + ".EditActivity");
		final ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		final ProviderInfo provider = component(new ProviderInfo(), app, "NotesProvider");
		// The provider's authority is the package name plus ".provider".
		provider.authority = PKG + ".provider";
		pm.addOrUpdateProvider(provider);
		pm.addOrUpdateReceiver(component(new ActivityInfo(), app, "BootReceiver"));
		pm.addOrUpdateService(component(new ServiceInfo(), app, "SyncService"));
	}

	/**
	 * Fills in the fields a component needs to be listed: package, full class name PKG + "." +
	 * name, enabled, exported and the app's ApplicationInfo. The package is always PKG, whatever
	 * app is passed.
	 */
	static <T extends ComponentInfo> T component(T info, PackageInfo app, String name) {
		info.packageName = PKG;
		info.name = PKG + "." + name;
		info.enabled = true;
		info.exported = true;
		info.applicationInfo = app.applicationInfo;
		return info;
	}

	static ApplicationDetailsActivity open(Intent intent) {
		// setup runs create, start and resume; idle then runs the work the screen posted while
		// loading.
		final ApplicationDetailsActivity activity = Robolectric.buildActivity(ApplicationDetailsActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	static ApplicationDetailsActivity open() {
		// The extra carries the package name whose details are shown.
		return open(new Intent(RuntimeEnvironment.getApplication(), ApplicationDetailsActivity.class).putExtra("com.dalrimex.appmanager.extra.ID", PKG));
	}

	static PackageManager packageManager() {
		return RuntimeEnvironment.getApplication().getPackageManager();
	}

	/** Runs the main looper until the condition holds: package changes come back through the watcher's thread. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each round sleeps 10 ms, then advances the main looper 20 ms so delayed tasks run as
		// well; after 500 rounds the final assertTrue fails the test.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The operations of the service start the screen asked for. */
	static List<ComponentOperation> startedOperations() {
		// getNextStartedService takes the intent off the queue, so each call reads a different
		// start; the assertion fails when the screen started none.
		final Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(intent);
		return operationsOf(intent);
	}

	@SuppressWarnings("unchecked")
	static List<ComponentOperation> operationsOf(Intent intent) {
		try {
			// The extra holds a JSON list, parsed with the app's own Moshi setup into an ArrayList
			// of ComponentOperation.
			return (List<ComponentOperation>) ServiceUtils.getMoshi().adapter(ServiceUtils.createParameterizedType(ArrayList.class, ComponentOperation.class))
					.fromJson(intent.getStringExtra("com.dalrimex.appmanager.extra.COMPONENT_OPERATIONS"));
		} catch (java.io.IOException e) {
			// A malformed extra fails the test rather than throwing a checked exception.
			throw new AssertionError(e);
		}
	}

	/** Runs the next started service start to its end. */
	static void runStartedService() {
		final Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Creates the service with the started intent and delivers it through onStartCommand with
		// flags 0 and start id 1; idling the service's own looper runs the work it queued there
		// before returning.
		final ComponentOperationService service = Robolectric.buildService(ComponentOperationService.class, intent).create().startCommand(0, 1).get();
		shadowOf(service.looper).idle();
	}

	static RecyclerView list(ApplicationDetailsActivity activity) {
		// Reads the list inside the current fragment, so it follows whichever tab is selected.
		return activity.getCurrentFragment().requireView().findViewById(ViewIds.recyclerview);
	}

	static View row(ApplicationDetailsActivity activity, int position) {
		// Returns the row's view; a row that is not laid out has no holder and this call throws.
		return list(activity).findViewHolderForAdapterPosition(position).itemView;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static boolean shown(View view, int id) {
		return view.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static AlertDialog latestAlert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static Fragment dialog(ApplicationDetailsActivity activity, Class<?> type) {
		// Dialog fragments are looked up by a tag equal to their class name.
		return activity.getSupportFragmentManager().findFragmentByTag(type.getName());
	}

	static void click(ApplicationDetailsActivity activity, int menuItem) {
		// idle after the click lets the dialogs, fragments and service starts the menu item posts
		// take place before the test checks them.
		shadowOf(activity).clickMenuItem(menuItem);
		idle();
	}

	@Test
	public void headerAndOneTabPerComponentTypeWithANameFilter() {
		installNotes(false);
		final ApplicationDetailsActivity activity = open();
		assertEquals("Notes", activity._labelTextView.getText().toString());
		assertEquals(PKG, activity._descriptionTextView.getText().toString());
		assertNotNull(activity._iconImageView.getDrawable());
		assertFalse(shown(activity._componentEntryStatusIcons, ViewIds.imageview_application_disabled));
		final String[] tabs = {"Activities (2)", "Providers (1)", "Receivers (1)", "Services (1)"};
		final String[] first = {"MainActivity", "NotesProvider", "BootReceiver", "SyncService"};
		// Tabs are walked from Services down to Activities, so the Activities tab is left selected
		// for the checks below; each label shows its count, e.g. "Activities (2)".
		for (int tab = 3; tab >= 0; tab--) {
			assertEquals(tabs[tab], activity._tabLayout.getTabAt(tab).getText().toString());
			activity._tabLayout.getTabAt(tab).select();
			idle();
			assertEquals(PKG + "." + first[tab], text(row(activity, 0), ViewIds.textview_description));
		}
		// Row 0, MainActivity, is the launcher activity and shows its icon; EditActivity does not.
		assertTrue(shown(row(activity, 0), ViewIds.imageview_launcher_activity));
		assertFalse(shown(row(activity, 1), ViewIds.imageview_launcher_activity));

		// The filter "edit" keeps only EditActivity, and every tab's count follows it, so Services
		// drops to 0.
		activity._nameEditText.setText("edit");
		idle();
		assertEquals(1, list(activity).getAdapter().getItemCount());
		assertEquals(PKG + ".EditActivity", text(row(activity, 0), ViewIds.textview_description));
		assertEquals("Activities (1)", activity._tabLayout.getTabAt(0).getText().toString());
		assertEquals("Services (0)", activity._tabLayout.getTabAt(3).getText().toString());
		assertEquals(View.VISIBLE, activity._clearNameButton.getVisibility());

		// Clearing empties the field, hides the clear button and brings the list back to both
		// activities.
		activity._clearNameButton.performClick();
		idle();
		assertEquals("", activity._nameEditText.getText().toString());
		assertEquals(2, list(activity).getAdapter().getItemCount());
		assertEquals(View.GONE, activity._clearNameButton.getVisibility());
	}

	@Test
	public void selectedComponentsAreDisabledThroughTheServiceAndTheRowShowsIt() throws Exception {
		installNotes(false);
		final ApplicationDetailsActivity activity = open();
		// Clicking a row's icon selects it and starts action mode titled with the number selected;
		// Disable is enabled and Enable is not, since the selected activity is enabled.
		row(activity, 1).findViewById(ViewIds.imageview_icon).performClick();
		idle();
		assertNotNull(activity.actionMode);
		assertEquals(View.VISIBLE, activity._actionModeButtons.getVisibility());
		assertEquals("1", activity.actionMode.getTitle().toString());
		assertTrue(activity._actionModeButtons.getMenu().findItem(ViewIds.action_disable).isEnabled());
		assertFalse(activity._actionModeButtons.getMenu().findItem(ViewIds.action_enable).isEnabled());

		// The disable button starts the service; running it changes the shadow package manager,
		// and the row shows the disabled icon once the change comes back.
		activity._actionModeButtons.findViewById(ViewIds.action_disable).performClick();
		idle();
		runStartedService();
		final ComponentName edit = new ComponentName(PKG, PKG + ".EditActivity");
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager().getComponentEnabledSetting(edit));
		waitFor(() -> shown(row(activity, 1), ViewIds.imageview_activity_disabled));
		// Only the selected activity changed: MainActivity and the app itself stay enabled.
		assertFalse(shown(row(activity, 0), ViewIds.imageview_activity_disabled));
		assertFalse(shown(activity._componentEntryStatusIcons, ViewIds.imageview_application_disabled));
	}

	@Test
	public void actionModeFollowsTheSelectionAndADisabledAppIsEnabledAroundComponentOperations() {
		installNotes(false);
		// The app itself is disabled before the screen opens, so the header shows the disabled
		// icon.
		packageManager().setApplicationEnabledSetting(PKG, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		final ApplicationDetailsActivity activity = open();
		assertTrue(shown(activity._componentEntryStatusIcons, ViewIds.imageview_application_disabled));
		// A long click on row 0 and an icon click on row 1 both select, giving a title of "2".
		row(activity, 0).performLongClick();
		row(activity, 1).findViewById(ViewIds.imageview_icon).performClick();
		idle();
		assertEquals("2", activity.actionMode.getTitle().toString());

		activity._actionModeButtons.findViewById(ViewIds.action_disable).performClick();
		idle();
		final List<ComponentOperation> operations = startedOperations();
		// With the app disabled the screen wraps the two component operations: enable the app,
		// MainActivity, EditActivity disabled, then disable the app again, four operations in all.
		assertEquals(4, operations.size());
		assertEquals(ComponentType.Application, operations.get(0).componentType);
		assertEquals(Operation.Enable, operations.get(0).operation);
		assertEquals(PKG + ".MainActivity", operations.get(1).componentClassName);
		assertEquals(PKG + ".EditActivity", operations.get(2).componentClassName);
		assertEquals(Operation.Disable, operations.get(2).operation);
		assertEquals(ComponentType.Application, operations.get(3).componentType);
		assertEquals(Operation.Disable, operations.get(3).operation);

		// Deselecting both rows ends action mode and hides its buttons.
		row(activity, 0).findViewById(ViewIds.imageview_icon).performClick();
		row(activity, 1).findViewById(ViewIds.imageview_icon).performClick();
		idle();
		assertNull(activity.actionMode);
		assertEquals(View.GONE, activity._actionModeButtons.getVisibility());
	}

	@Test
	public void disablingTheAppIsLicenceGated() throws Exception {
		installNotes(false);
		final ApplicationDetailsActivity activity = open();
		// An enabled app shows Disable and hides Enable.
		assertFalse(shadowOf(activity).getOptionsMenu().findItem(ViewIds.menu_enable).isVisible());
		// Without a licence, Disable opens the upgrade dialog and starts no service.
		click(activity, ViewIds.menu_disable);
		assertNotNull(dialog(activity, UpgradeApplicationDialogFragment.class));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		// Once licensed, Disable starts the service; after it runs the app is disabled, the menu
		// offers Enable and hides Launch.
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		click(activity, ViewIds.menu_disable);
		runStartedService();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager().getApplicationEnabledSetting(PKG));
		waitFor(() -> shown(activity._componentEntryStatusIcons, ViewIds.imageview_application_disabled));
		assertTrue(shadowOf(activity).getOptionsMenu().findItem(ViewIds.menu_enable).isVisible());
		assertFalse(shadowOf(activity).getOptionsMenu().findItem(ViewIds.menu_launch).isVisible());
	}

	@Test
	public void clearDataAndUninstallAskFirst() {
		installNotes(false);
		final ApplicationDetailsActivity activity = open();
		// Both actions first show an alert: its negative button starts nothing, its positive one,
		// labelled "Clear data", starts the service with a ClearData operation.
		click(activity, ViewIds.menu_clear_data);
		latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		click(activity, ViewIds.menu_clear_data);
		assertEquals("Clear data", latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Operation.ClearData, startedOperations().get(0).operation);

		click(activity, ViewIds.menu_uninstall);
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The uninstall operation carries the package name of the app shown.
		final ComponentOperation uninstall = startedOperations().get(0);
		assertEquals(Operation.Uninstall, uninstall.operation);
		assertEquals(PKG, uninstall.packageName);
	}

	@Test
	public void systemAppsAreNotUninstalled() {
		installNotes(true);
		final ApplicationDetailsActivity activity = open();
		// The latest dialog is kept to prove that Uninstall on a system app opens no new one.
		final Dialog before = ShadowDialog.getLatestDialog();
		click(activity, ViewIds.menu_uninstall);
		// One second of looper time lets the snackbar with the refusal appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(before, ShadowDialog.getLatestDialog());
		final View snackbarText = activity.findViewById(com.google.android.material.R.id.snackbar_text);
		assertEquals("System applications cannot be uninstalled.", ((TextView) snackbarText).getText().toString());
	}

	@Test
	public void appInfoAndWebSearchOpenTheirPages() {
		installNotes(false);
		final ApplicationDetailsActivity activity = open();
		click(activity, ViewIds.menu_info);
		Intent started = shadowOf(activity).getNextStartedActivity();
		// App info opens the system details page for the package through a "package:" URI.
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
		assertEquals("package:" + PKG, started.getDataString());
		click(activity, ViewIds.menu_search);
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// Web search opens a view intent whose URL ends with the package name as the query.
		assertTrue(started.getDataString().endsWith("?q=" + PKG));
	}

	@Test
	public void launchOffersTheEnabledActivities() {
		installNotes(false);
		final ApplicationDetailsActivity activity = open();
		click(activity, ViewIds.menu_launch);
		// With two enabled activities, Launch opens a dialog listing both; picking row 1 starts
		// EditActivity and dismisses the dialog.
		final LaunchActivityDialogFragment launch = (LaunchActivityDialogFragment) dialog(activity, LaunchActivityDialogFragment.class);
		final RecyclerView rows = launch._recyclerView;
		assertEquals(2, rows.getAdapter().getItemCount());
		rows.findViewHolderForAdapterPosition(1).itemView.performClick();
		idle();
		assertEquals(new ComponentName(PKG, PKG + ".EditActivity"), shadowOf(activity).getNextStartedActivity().getComponent());
		assertNull(dialog(activity, LaunchActivityDialogFragment.class));
	}

	@Test
	public void launchStartsTheOnlyEnabledActivityAtOnce() {
		installNotes(false);
		// With MainActivity disabled, EditActivity is the only enabled activity, so Launch starts
		// it directly with no dialog.
		packageManager().setComponentEnabledSetting(new ComponentName(PKG, PKG + ".MainActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		final ApplicationDetailsActivity activity = open();
		click(activity, ViewIds.menu_launch);
		assertEquals(new ComponentName(PKG, PKG + ".EditActivity"), shadowOf(activity).getNextStartedActivity().getComponent());
		assertNull(dialog(activity, LaunchActivityDialogFragment.class));
	}

	/**
	 * Reads the favourite's group id straight from the database, or -1 when the package has no
	 * favourites row.
	 */
	static long favoriteGroup() {
		try (Cursor cursor = AppManagerDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getReadableDatabase()
				.query("select groupId from favorites where packageName = ?", new Object[]{PKG})) {
			return cursor.moveToFirst() ? cursor.getLong(0) : -1;
		}
	}

	@Test
	public void favouritesGoIntoAChosenGroupAndComeOut() throws Exception {
		installNotes(false);
		// One group, "Work", is made first, so the select dialog lists exactly one entry.
		final long work = new GroupRepository(RuntimeEnvironment.getApplication()).insertGroup(new Group("Work"));
		final ApplicationDetailsActivity activity = open();
		click(activity, ViewIds.menu_add_to_favorites);
		// Adding to favourites is licence-gated: unlicensed, only the upgrade dialog appears.
		assertNotNull(dialog(activity, UpgradeApplicationDialogFragment.class));
		assertNull(dialog(activity, SelectGroupDialogFragment.class));

		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		click(activity, ViewIds.menu_add_to_favorites);
		final AlertDialog select = latestAlert();
		// The group list loads from the database off the main thread, so the test waits for its
		// one entry before clicking it.
		waitFor(() -> select.getListView().getAdapter().getCount() == 1);
		shadowOf(select.getListView()).performItemClick(0);
		idle();
		// Picking the group stores a favourites row with its id; the menu then swaps to Remove and
		// the header shows the favourite icon.
		waitFor(() -> favoriteGroup() == work);
		assertTrue(ApplicationWatcher.getInstance().isUserApp(PKG));
		waitFor(() -> shadowOf(activity).getOptionsMenu().findItem(ViewIds.menu_remove_from_favorites).isVisible());
		assertTrue(shown(activity._componentEntryStatusIcons, ViewIds.imageview_favorite));

		click(activity, ViewIds.menu_remove_from_favorites);
		// Removing deletes the row, and the menu swaps back to Add.
		waitFor(() -> favoriteGroup() == -1);
		waitFor(() -> shadowOf(activity).getOptionsMenu().findItem(ViewIds.menu_add_to_favorites).isVisible());
	}

	@Test
	public void favouritesGoIntoANewGroup() throws Exception {
		installNotes(false);
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		final ApplicationDetailsActivity activity = open();
		click(activity, ViewIds.menu_add_to_favorites);
		// The select dialog's positive button opens the add-group dialog instead of picking an
		// existing group.
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		final AddGroupDialogFragment add = (AddGroupDialogFragment) dialog(activity, AddGroupDialogFragment.class);
		add._editText.setText("Tools");
		// Confirming the name "Tools" creates that group and puts the app into it.
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		try (Cursor cursor = AppManagerDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getReadableDatabase()
				.query("select id from `groups` where name = 'Tools'")) {
			assertTrue(cursor.moveToFirst());
			final long tools = cursor.getLong(0);
			waitFor(() -> favoriteGroup() == tools);
		}
	}

	@Test
	public void openedForAComponentShowsItsTypeAndWithoutAPackageCloses() {
		installNotes(false);
		final ApplicationDetailsActivity from = open();
		final GroupEntry entry = new GroupEntry(7L, "Sync", PKG + ".SyncService", new Date(), PKG, ComponentType.Service, Operation.Disable, true);
		// startForComponent sends the started intent that the second screen is then opened with.
		ApplicationDetailsActivity.startForComponent(from, entry);
		final ApplicationDetailsActivity activity = open(shadowOf(from).getNextStartedActivity());
		// Opened for a service, the screen selects tab 3, Services, and lists SyncService first.
		assertEquals(3, activity._viewPager.getCurrentItem());
		assertEquals(PKG + ".SyncService", text(row(activity, 0), ViewIds.textview_description));

		// a phone skips the start and resume of an activity that finishes in onCreate
		assertTrue(Robolectric.buildActivity(ApplicationDetailsActivity.class).create().get().isFinishing());
		// The watcher returns null app info for a null package name.
		assertNull(ApplicationWatcher.getInstance().getAppInfo(null));
	}
}
