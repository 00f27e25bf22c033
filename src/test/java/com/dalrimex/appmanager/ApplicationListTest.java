/*
 * Robolectric tests that drive the application list against a simulated package manager, which
 * `open()` fills with one user app and one system app. Small helpers lay the recycler view out so
 * rows exist, then press action-mode buttons and read the newest dialog, alert message or
 * snackbar. Services the screen asks for are captured from the application's shadow rather than
 * run. `runService` then builds `ComponentOperationService` from the captured intent and idles its
 * looper, which lets a test check the package manager, notifications and the `operation_history`
 * table afterwards. Each test sets the licence result before opening the list, because several
 * actions depend on it. Every controller goes into `activities` so it can be closed after the
 * test.
 */
package com.dalrimex.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.dalrimex.appmanager.activities.ApplicationDetailsActivity;
import com.dalrimex.appmanager.activities.ApplicationFilterActivity;
import com.dalrimex.appmanager.activities.ApplicationListActivity;
import com.dalrimex.appmanager.activities.FavoritesActivity;
import com.dalrimex.appmanager.activities.FilePickerActivity;
import com.dalrimex.appmanager.activities.HistoryActivity;
import com.dalrimex.appmanager.activities.UninstallActivity;
import com.dalrimex.appmanager.content.ApplicationWatcher;
import com.dalrimex.appmanager.models.ApplicationIcon;
import com.dalrimex.appmanager.models.ApplicationState;
import com.dalrimex.appmanager.models.ApplicationType;
import com.dalrimex.appmanager.room.AppManagerDatabase;
import com.dalrimex.appmanager.services.ComponentOperationService;
import com.dalrimex.dialogs.ProgressDialogFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import app.core.BaseApplication;
import app.dialog.IdentifiableListDialogFragment;
import app.dialogs.FilenameDialogFragment;
import app.dialogs.UpgradeApplicationDialogFragment;
import app.licensing.LicenseChecker;
import app.main.dialog.DialogFactory;
import app.model.AppInfo;
import app.models.AppFilter;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;

/** The application list and what it does with the apps installed on the host. */
public class ApplicationListTest extends AppTest {
	/**
	 * Alpha is installed as a user app and Beta as a system app. In the list Alpha sorts to row 0
	 * and Beta to row 1, and the tests select rows by those positions.
	 */
	private static final String ALPHA = "com.example.alpha";
	private static final String BETA = "com.example.beta";
	/**
	 * The action of the broadcast in `manageApplicationsBroadcastRunsOperationsButNoUninstall`,
	 * which asks the app to run a package operation without going through the screen.
	 */
	private static final String ACTION = "com.dalrimex.appmanager.action.MANAGE_APPLICATIONS";

	/**
	 * Broadcasts sent on this application reach the receivers the open activities registered. Its
	 * shadow also records every service start, and tests pop these in order with
	 * `getNextStartedService`.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every controller that `open` or `launch` builds is kept here, so that `closeActivities` can
	 * end each one after the test.
	 */
	private final ArrayList<ActivityController<?>> activities = new ArrayList<>();
	/**
	 * The list opened by `open()`. It is kept so that a test can pause, stop, restart or resume
	 * the same instance.
	 */
	private ActivityController<ApplicationListActivity> controller;

	/**
	 * AppTest ends each test with busy.postValue(false); that post dies with the test's main looper
	 * and leaves the LiveData waiting for it, so later posts never arrive. Deliver it here.
	 */
	@Before
	public void deliverThePendingBusyPost() throws Exception {
		// LiveData's private fields are looked up by name. If a field is renamed,
		// `getDeclaredField` throws, and every test in the class fails before its body runs.
		final Field pending = LiveData.class.getDeclaredField("mPendingData");
		final Field post = LiveData.class.getDeclaredField("mPostValueRunnable");
		pending.setAccessible(true);
		post.setAccessible(true);
		// Only a `Boolean` in the pending slot counts as an undelivered post. Running LiveData's
		// own runnable delivers that value and empties the slot, so that `postValue` schedules
		// normally again. Any other value leaves the LiveData untouched.
		if (pending.get(ComponentOperationService.busy) instanceof Boolean) {
			((Runnable) post.get(ComponentOperationService.busy)).run();
		}
	}

	/** Ends the activities, which would otherwise go on observing the app's static LiveData. */
	@After
	public void closeActivities() {
		// Closing takes each activity down to destroyed, which also ends its LiveData observers.
		// The list is not cleared here, because JUnit builds a new test instance for each test.
		for (ActivityController<?> activity : activities) activity.close();
	}

	/**
	 * `setup()` takes the activity through create, start, resume and visible. The intent may be
	 * null, and the second list in the filter test is launched that way.
	 */
	private <T extends android.app.Activity> T launch(Class<T> type, Intent intent) {
		final ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
		activities.add(started);
		return started.get();
	}


	/** Alpha (a user app) and Beta (a system app) on the host, and the list showing both. */
	private ApplicationListActivity open() throws Exception {
		installApp(ALPHA, "Alpha", false);
		installApp(BETA, "Beta", true);
		// The list is built after both installs, so its first load already sees two apps.
		controller = Robolectric.buildActivity(ApplicationListActivity.class).setup();
		activities.add(controller);
		final ApplicationListActivity activity = controller.get();
		// Loading runs off the main thread, so the test polls the adapter until both rows are
		// present rather than asserting at once.
		waitFor(() -> activity.adapter.getItemCount() == 2);
		while (shadowOf(activity).getNextStartedActivity() != null) ; // the first start's changelog
		return activity;
	}

	private static View row(ApplicationListActivity activity, int position) {
		// No window lays the view out under Robolectric. A measure with a zero (unspecified) spec,
		// followed by a fixed 720×1280 layout, makes the layout manager create row views. Without
		// this, `findViewByPosition` returns null.
		activity._recyclerView.measure(0, 0);
		activity._recyclerView.layout(0, 0, 720, 1280);
		return activity._recyclerView.getLayoutManager().findViewByPosition(position);
	}

	private static void select(ApplicationListActivity activity, int position) {
		// A long click starts action mode with this row selected. `idle` then runs the UI work
		// that the click posted.
		row(activity, position).performLongClick();
		idle();
	}

	private static void click(ApplicationListActivity activity, int buttonId) {
		// Setting the selected item on the bottom bar fires its listener, just as a tap on that
		// button would.
		activity._actionModeButtons.setSelectedItemId(buttonId);
		idle();
	}

	private static void selectAll(ApplicationListActivity activity) {
		// Select-all comes from the action mode's own menu, so it only works while `actionMode` is
		// non-null.
		activity.actionMode.getMenu().performIdentifierAction(ViewIds.action_select_all, 0);
		idle();
	}

	private static Fragment dialog(FragmentActivity activity) {
		final java.util.List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
		// The last fragment in the manager is taken to be the dialog most recently shown. With no
		// fragments the result is null, which is how the tests prove that no dialog appeared.
		return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
	}

	private static AlertDialog alert() {
		// This is the latest dialog any activity showed, not only one belonging to the calling
		// test's screen. The cast assumes it is an AppCompat `AlertDialog`.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String message() {
		return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
	}

	private static String snackbar(ApplicationListActivity activity) {
		// The snackbar's text view id is resolved by name from the app's resources. When no
		// snackbar is showing, nothing is found and the helper returns null, which `waitFor` uses
		// as "not yet".
		final TextView text = activity.findViewById(activity.getResources().getIdentifier("snackbar_text", "id", activity.getPackageName()));
		return text == null ? null : text.getText().toString();
	}

	private String operations(Intent serviceIntent) {
		// The requested operations travel as a JSON string. Tests search it for fragments such as
		// `"packageName":"…"` and `"operation":N` rather than parsing it.
		return serviceIntent.getStringExtra("com.dalrimex.appmanager.extra.COMPONENT_OPERATIONS");
	}

	/** Runs the operation service on what the app asked it to do. */
	private ComponentOperationService runService(Intent intent) {
		// Only create and one start command are delivered. The service does its work on its own
		// looper, so that looper is idled first, and then the main looper is idled so that results
		// posted back to the UI land.
		final ComponentOperationService service = Robolectric.buildService(ComponentOperationService.class, intent).create().startCommand(0, 1).get();
		shadowOf(service.looper).idle();
		idle();
		return service;
	}

	private void broadcast(String packageAction, String packageName) {
		// The intent carries the package as a `package:` data URI, the form the system uses for
		// package broadcasts.
		app.sendBroadcast(new Intent(packageAction, Uri.fromParts("package", packageName, null)));
	}

	@Test
	public void listsAppsFiltersByNameAndOpensTheDetails() throws Exception {
		final ApplicationListActivity activity = open();
		// With no filter, the count text covers both installed apps.
		assertEquals("2 applications", activity._applicationCountTextView.getText().toString());
		final View first = row(activity, 0);
		assertEquals("Alpha", ((TextView) first.findViewById(ViewIds.textview_label)).getText().toString());
		assertEquals(ALPHA, ((TextView) first.findViewById(ViewIds.textview_description)).getText().toString());
		assertNotNull(((android.widget.ImageView) first.findViewById(ViewIds.imageview_icon)).getDrawable());
		// The disabled marker stays hidden while the app is enabled. The disable test checks that
		// it turns visible.
		assertEquals(View.GONE, first.findViewById(ViewIds.imageview_application_disabled).getVisibility());

		// Alpha is selected before filtering, to show that a selection survives while the filter
		// hides its row.
		select(activity, 0);
		// The name filter ignores case: "BET" keeps Beta and hides Alpha.
		activity._nameEditText.setText("BET");
		idle();
		assertEquals(1, activity.adapter.getItemCount());
		assertEquals("Beta", activity.adapter.getItem(0).label);
		// a selection the filter only hides stays selected
		assertEquals("Alpha", activity.adapter.getSelectedItems().get(0).label);
		// The clear button appears only while a name filter is set. Clearing it empties the field
		// and brings back both rows.
		assertEquals(View.VISIBLE, activity._clearFilterButton.getVisibility());
		activity._clearFilterButton.performClick();
		idle();
		assertEquals(2, activity.adapter.getItemCount());
		assertEquals("", activity._nameEditText.getText().toString());
		// After the filter is cleared, Alpha is back at position 0 and still selected.
		assertTrue(activity.adapter.isSelected(activity.adapter.getItemId(0)));
		// Action mode is ended first, so that the plain click on row 1 is a normal tap.
		activity.actionMode.finish();
		idle();

		row(activity, 1).performClick();
		final Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(ApplicationDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The details screen gets the package name in the ID extra.
		assertEquals(BETA, details.getStringExtra("com.dalrimex.appmanager.extra.ID"));
	}

	@Test
	public void filterScreenChoosesResetsAndKeepsTheFilter() throws Exception {
		final ApplicationListActivity list = open();
		list.findViewById(ViewIds.button_show_filter).performClick();
		idle();
		final Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(ApplicationFilterActivity.class.getName(), intent.getComponent().getClassName());
		// The list is paused and stopped as if the filter screen covered it. The later
		// `restart().resume()` then brings it back as a real return would.
		controller.pause().stop();
		// The filter screen is launched with the exact intent the list started, so it receives
		// whatever the list passed in.
		final ApplicationFilterActivity filter = launch(ApplicationFilterActivity.class, intent);
		assertEquals("Any", filter._typeTextView.getText().toString());

		filter._nameEditText.setText("zzz");
		filter.findViewById(ViewIds.state_layout).performClick();
		idle();
		assertTrue(dialog(filter) instanceof IdentifiableListDialogFragment);
		// Item 1 of the state list is Disabled, as the next assertion shows.
		shadowOf(alert().getListView()).performItemClick(1);
		idle();
		assertEquals("Disabled", filter._stateTextView.getText().toString());
		// The negative button resets every field rather than closing the screen: state returns to
		// Any and the name to empty.
		filter.findViewById(ViewIds.button_negative).performClick();
		idle();
		assertEquals("Any", filter._stateTextView.getText().toString());
		assertEquals("", filter._nameEditText.getText().toString());

		filter.findViewById(ViewIds.type_layout).performClick();
		idle();
		// Item 4 of the type list is User.
		shadowOf(alert().getListView()).performItemClick(4);
		idle();
		assertEquals("User", filter._typeTextView.getText().toString());
		filter.findViewById(ViewIds.button_positive).performClick();
		idle();
		assertTrue(filter.isFinishing());
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(filter).getResultCode());

		// The list receives `RESULT_OK` for its filter request and is then restarted and resumed,
		// which reapplies the chosen filter.
		shadowOf(list).receiveResult(intent, android.app.Activity.RESULT_OK, null);
		controller.restart().resume();
		idle();
		// A User type filter leaves only Alpha, because Beta is a system app. The status text
		// becomes visible to show that a filter is active.
		assertEquals(1, list.adapter.getItemCount());
		assertEquals("Alpha", list.adapter.getItem(0).label);
		assertEquals(View.VISIBLE, list._filterStatusTextView.getVisibility());
		// The chosen type is stored in settings under this key, with Any as the default when
		// nothing is stored.
		assertEquals(ApplicationType.User, BaseApplication.instance.getSettings().getEnum("application_list_type_filter", ApplicationType.Any));

		// A fresh list activity reads the same stored filter and shows one app straight away.
		final ApplicationListActivity again = launch(ApplicationListActivity.class, null);
		idle();
		assertEquals(1, again.adapter.getItemCount());
	}

	@Test
	public void filterRulesMatchNameIconStateAndType() throws Exception {
		final PackageInfo alpha = installApp(ALPHA, "Alpha", false);
		installApp(BETA, "Beta", true);
		// Alpha gets an enabled main activity with a launcher intent filter, while Beta gets none.
		// That makes `ApplicationIcon.Hidden` match only Beta.
		final ActivityInfo main = new ActivityInfo();
		main.packageName = ALPHA;
		main.name = ALPHA + ".Main";
		main.enabled = true;
		main.applicationInfo = alpha.applicationInfo;
		shadowOf(app.getPackageManager()).addOrUpdateActivity(main);
		final IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(ALPHA, main.name), launcher);
		// Disabling Beta lets the state rules be checked in both directions.
		app.getPackageManager().setApplicationEnabledSetting(BETA, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		final PackageManager pm = app.getPackageManager();
		final AppInfo a = new AppInfo(pm.getPackageInfo(ALPHA, 0), pm, true);
		final AppInfo b = new AppInfo(pm.getPackageInfo(BETA, 0), pm, false);

		final AppFilter filter = new AppFilter();
		// An empty filter matches every app but refuses null.
		assertTrue(filter.isEmpty() && filter.matches(a) && filter.matches(b) && !filter.matches(null));
		filter.name = "ALP";
		assertTrue(filter.matches(a) && !filter.matches(b));
		// The name rule also searches the package name: "example.beta" matches Beta, whose label
		// does not contain it.
		filter.name = "example.beta";
		assertTrue(!filter.matches(a) && filter.matches(b));
		filter.name = null;
		filter.icon = ApplicationIcon.Hidden;
		assertTrue(!filter.matches(a) && filter.matches(b));
		filter.icon = ApplicationIcon.Any;
		filter.state = ApplicationState.Disabled;
		assertTrue(!filter.matches(a) && filter.matches(b));
		filter.state = ApplicationState.Enabled;
		assertTrue(filter.matches(a) && !filter.matches(b));
		filter.state = ApplicationState.Any;
		// Example traces: Any matches both apps; System matches only Beta; User and Favorite match
		// only Alpha; AutoStart matches neither.
		for (ApplicationType type : ApplicationType.values()) {
			filter.type = type;
			final boolean system = type == ApplicationType.System;
			final boolean user = type == ApplicationType.User || type == ApplicationType.Favorite;
			assertEquals(type.name(), !system && type != ApplicationType.AutoStart, filter.matches(a));
			assertEquals(type.name(), !user && type != ApplicationType.AutoStart, filter.matches(b));
		}
	}

	@Test
	public void unlicensedEnableOrDisableOffersTheUpgradeAndAVideoThatIsNotAvailable() throws Exception {
		final ApplicationListActivity activity = open();
		select(activity, 0);
		assertNotNull(activity.actionMode);
		assertEquals(View.VISIBLE, activity._actionModeButtons.getVisibility());
		// Select-all adds Beta to the selection, and the action-mode title shows the count, "2".
		selectAll(activity);
		assertEquals(2, activity.getSelectedApps().size());
		assertEquals("2", activity.actionMode.getTitle().toString());

		// Without a licence, disable opens the upgrade dialog instead of starting the service.
		// That dialog offers a video through its neutral button.
		click(activity, ViewIds.action_disable);
		assertTrue(dialog(activity) instanceof UpgradeApplicationDialogFragment);
		assertEquals(activity.getString(StringIds.feature_unavailable_video), message());
		// Choosing the video leads to a plain message that no video is available. No operation is
		// ever started.
		alert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(dialog(activity) instanceof DialogFactory.MessageDialogFragment);
		assertEquals(activity.getString(StringIds.video_not_available), message());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void licensedDisableRunsThroughTheServiceAndShowsInTheList() throws Exception {
		// The licence is set before the list opens, so the gated actions run straight away.
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		final ApplicationListActivity activity = open();
		select(activity, 0);
		// Alpha is enabled, so only disable is offered for the selection.
		assertTrue(activity._actionModeButtons.getMenu().findItem(ViewIds.action_disable).isEnabled());
		assertFalse(activity._actionModeButtons.getMenu().findItem(ViewIds.action_enable).isEnabled());
		click(activity, ViewIds.action_disable);
		final Intent intent = shadowOf(app).getNextStartedService();
		// The request names Alpha's package in the operations JSON.
		assertTrue(operations(intent).contains("\"packageName\":\"" + ALPHA + "\""));

		// the Knox task waits behind this one, so the service is seen busy
		final CountDownLatch release = new CountDownLatch(1);
		// The latch holds this background task until the busy state and the progress message have
		// both been seen. The `finally` releases it even when `waitFor` fails, so the executor is
		// never left blocked.
		AsyncTask.execute(() -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		// The service is built straight from the captured intent, without `runService`, so that
		// its looper is not idled before the waits above.
		final ComponentOperationService service = Robolectric.buildService(ComponentOperationService.class, intent).create().startCommand(0, 1).get();
		try {
			waitFor(() -> dialog(activity) instanceof ProgressDialogFragment && Boolean.TRUE.equals(ComponentOperationService.busy.getValue()));
			waitFor(() -> activity.getString(StringIds.disabling, ALPHA).equals(((ProgressDialogFragment) dialog(activity))._messageTextView.getText().toString()));
		} finally {
			release.countDown();
		}
		// Once the latch is released, idling the service's looper lets the disable finish. The
		// list then redraws Alpha as disabled.
		shadowOf(service.looper).idle();
		waitFor(() -> !activity.adapter.getItem(0).isEnabled());

		// After the run, the package manager holds the new state and the row shows the disabled
		// marker. The service also leaves busy false, closes the progress dialog, stops its
		// foreground state and posts a "disabled" notification.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getApplicationEnabledSetting(ALPHA));
		assertEquals(View.VISIBLE, row(activity, 0).findViewById(ViewIds.imageview_application_disabled).getVisibility());
		assertEquals(Boolean.FALSE, ComponentOperationService.busy.getValue());
		assertFalse(dialog(activity) instanceof ProgressDialogFragment);
		assertTrue(shadowOf(service).isForegroundStopped());
		final NotificationManager notifications = app.getSystemService(NotificationManager.class);
		assertEquals(activity.getString(StringIds.disabled_component, ALPHA),
				shadowOf(notifications).getAllNotifications().get(0).extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
		// The history row is written asynchronously, so the test polls until it finds exactly one
		// row, for Alpha.
		waitFor(() -> {
			try (Cursor cursor = AppManagerDatabase.instance.getOpenHelper().getReadableDatabase().query("select packageName from operation_history")) {
				return cursor.moveToFirst() && ALPHA.equals(cursor.getString(0)) && cursor.getCount() == 1;
			}
		});
	}

	@Test
	public void enableSkipsAppsAlreadyEnabled() throws Exception {
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		final ApplicationListActivity activity = open();
		select(activity, 0);
		// The menu callback is called directly with enable while Alpha is already enabled. Nothing
		// is left to do, so no service starts.
		activity.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_enable));
		idle();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void clearDataAndUninstallAskFirstAndSpareSystemApps() throws Exception {
		final ApplicationListActivity activity = open();
		// Only Beta, the system app, is selected. Uninstall then shows a snackbar and asks
		// nothing.
		select(activity, 1);
		click(activity, ViewIds.action_uninstall);
		assertEquals(activity.getString(StringIds.system_applications_cannot_be_uninstalled), snackbar(activity));
		assertNull(dialog(activity));

		selectAll(activity);
		// With both apps selected, clear data asks for confirmation first. The negative button
		// starts nothing.
		click(activity, ViewIds.action_clear_data);
		assertEquals(activity.getString(StringIds.confirm_clear_data), message());
		alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(app).getNextStartedService());
		click(activity, ViewIds.action_clear_data);
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		final String cleared = operations(shadowOf(app).getNextStartedService());
		// Clear data is sent as operation 0 and includes the system app.
		assertTrue(cleared.contains(ALPHA) && cleared.contains(BETA) && cleared.contains("\"operation\":0"));

		// Uninstall asks too, but sends only Alpha, as operation 3. Beta is dropped because it is
		// a system app.
		click(activity, ViewIds.action_uninstall);
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		final Intent uninstall = shadowOf(app).getNextStartedService();
		assertTrue(operations(uninstall).contains(ALPHA) && operations(uninstall).contains("\"operation\":3"));
		assertFalse(operations(uninstall).contains(BETA));
		// the host refuses a silent uninstall: the app stays and nothing is recorded or reported as done
		runService(uninstall);
		// Alpha is still installed, and neither a notification nor a history row appears.
		assertNotNull(app.getPackageManager().getPackageInfo(ALPHA, 0));
		assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
		try (Cursor cursor = AppManagerDatabase.instance.getOpenHelper().getReadableDatabase().query("select * from operation_history")) {
			assertEquals(0, cursor.getCount());
		}
	}

	@Test
	public void exportsTheSelectionAndImportsItBack() throws Exception {
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		final ApplicationListActivity activity = open();
		select(activity, 1);
		// Export of the selection asks for a file name. The positive button accepts the proposed
		// name.
		click(activity, ViewIds.action_export);
		assertTrue(dialog(activity) instanceof FilenameDialogFragment);
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The file is written off the main thread, so the test waits for the success snackbar.
		waitFor(() -> snackbar(activity) != null);
		assertEquals(activity.getString(StringIds.export_success), snackbar(activity));
		final File[] files = activity.getExternalFilesDir(null).listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().startsWith("export_") && files[0].getName().endsWith(".json"));
		// The file lies in the app's external files directory. It holds a JSON object whose
		// `items` array lists the exported package names, here only Beta.
		assertEquals("{\"items\":[\"" + BETA + "\"]}", new String(Files.readAllBytes(files[0].toPath())));

		activity.actionMode.finish();
		// The export snackbar is allowed to time out, so that the snackbar read later comes from
		// the import.
		snackbarTimesOut();
		assertEquals(0, activity.getSelectedApps().size());
		((NavigationView) activity.findViewById(ViewIds.navigation_view)).getMenu().performIdentifierAction(ViewIds.navigation_import, 0);
		idle();
		final ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(FilePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
		// The picker's result carries the file path in an extra. Importing then selects the apps
		// listed in the file.
		shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
				new Intent().putExtra("com.dalrimex.appmanager.extra.FILE", files[0].getAbsolutePath()));
		waitFor(() -> activity.getSelectedApps().size() == 1);
		assertEquals(BETA, activity.getSelectedApps().get(0).packageInfo.packageName);
		assertEquals(activity.getString(StringIds.import_success), snackbar(activity));
	}

	@Test
	public void drawerItemsAndTheirLicenceGate() throws Exception {
		final ApplicationListActivity activity = open();
		final NavigationView drawer = activity.findViewById(ViewIds.navigation_view);
		final ShadowActivity shadow = shadowOf(activity);
		// Without a licence, favourites, export and import each show the upgrade dialog without
		// the video button and start nothing. The negative button closes each dialog before the
		// next entry.
		for (int id : new int[] {ViewIds.navigation_favorites, ViewIds.navigation_export, ViewIds.navigation_import}) {
			drawer.getMenu().performIdentifierAction(id, 0);
			idle();
			assertTrue(dialog(activity) instanceof UpgradeApplicationDialogFragment);
			assertEquals(View.GONE, alert().getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
			assertNull(shadow.getNextStartedActivity());
			alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idle();
		}
		select(activity, 0);
		// Export from action mode shows the same dialog, again with no video button.
		click(activity, ViewIds.action_export);
		assertEquals(View.GONE, alert().getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		activity.actionMode.finish();
		idle();

		// Uninstall and history open without a licence.
		drawer.getMenu().performIdentifierAction(ViewIds.navigation_uninstall, 0);
		assertEquals(UninstallActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		drawer.getMenu().performIdentifierAction(ViewIds.navigation_history, 0);
		assertEquals(HistoryActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// Once licensed, favourites opens its screen. Export from the drawer starts action mode
		// and prompts the user to select apps.
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		drawer.getMenu().performIdentifierAction(ViewIds.navigation_favorites, 0);
		assertEquals(FavoritesActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		drawer.getMenu().performIdentifierAction(ViewIds.navigation_export, 0);
		idle();
		assertEquals(activity.getString(StringIds.select_applications_to_export), snackbar(activity));
		assertNotNull(activity.actionMode);
	}

	@Test
	public void manageApplicationsBroadcastRunsOperationsButNoUninstall() throws Exception {
		final ApplicationListActivity activity = open();
		// The list includes a package that is not installed. The run still disables Alpha.
		final ArrayList<String> packages = new ArrayList<>(Arrays.asList(ALPHA, "com.example.missing"));
		// `setPackage` sends the broadcast only to this app's receivers. Operation 1 is the
		// disable, as the next assertions show.
		app.sendBroadcast(new Intent(ACTION).setPackage(app.getPackageName()).putExtra("com.dalrimex.appmanager.extra.OPERATION", 1)
				.putStringArrayListExtra("com.dalrimex.appmanager.extra.PACKAGES", packages));
		idle();
		runService(shadowOf(app).getNextStartedService());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getApplicationEnabledSetting(ALPHA));
		waitFor(() -> !activity.adapter.getItem(0).isEnabled());

		// uninstall, or no operation at all, is refused
		app.sendBroadcast(new Intent(ACTION).setPackage(app.getPackageName()).putExtra("com.dalrimex.appmanager.extra.OPERATION", 3)
				.putStringArrayListExtra("com.dalrimex.appmanager.extra.PACKAGES", packages));
		// A broadcast with no operation extra is refused as well.
		app.sendBroadcast(new Intent(ACTION).setPackage(app.getPackageName()).putStringArrayListExtra("com.dalrimex.appmanager.extra.PACKAGES", packages));
		idle();
		assertNull(shadowOf(app).getNextStartedService());
		// ... and so is it when it reaches the service
		runService(new Intent(app, ComponentOperationService.class).setAction("com.dalrimex.appmanager.action.PROCESS_PACKAGE_OPERATIONS")
				.putExtra("com.dalrimex.appmanager.extra.OPERATION", 3).putStringArrayListExtra("com.dalrimex.appmanager.extra.PACKAGES", packages));
		assertNotNull(app.getPackageManager().getPackageInfo(ALPHA, 0));
		assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
	}

	@Test
	public void aLoadThatFoundNoAppsIsDoneAgainWhenTheListComesBack() throws Exception {
		// No apps are installed when the list first loads, and the watcher records that it found
		// none.
		controller = Robolectric.buildActivity(ApplicationListActivity.class).setup();
		activities.add(controller);
		waitFor(() -> !ApplicationWatcher.getInstance().hasEntries.get());
		installApp(ALPHA, "Alpha", false);
		// After an app appears, a pause and resume is enough to make the list load again.
		controller.pause().resume();
		waitFor(() -> controller.get().adapter.getItemCount() == 1);
	}

	@Test
	public void hostPackageChangesUpdateTheList() throws Exception {
		final ApplicationListActivity activity = open();
		installApp("com.example.gamma", "Gamma", false);
		// The added-package broadcast makes the list pick up Gamma, which sorts to position 2.
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.gamma");
		waitFor(() -> activity.adapter.getItemCount() == 3);
		assertEquals("3 applications", activity._applicationCountTextView.getText().toString());

		app.getPackageManager().setApplicationEnabledSetting("com.example.gamma", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		broadcast(Intent.ACTION_PACKAGE_CHANGED, "com.example.gamma");
		// The changed-package broadcast rereads Gamma's enabled state.
		waitFor(() -> !activity.adapter.getItem(2).isEnabled());

		// excluded packages are never listed; a package being replaced is not removed
		installApp("com.google.android.gms", "Services", true);
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.google.android.gms");
		// The `EXTRA_REPLACING` flag marks Gamma's removal as part of a replacement, so Gamma
		// stays listed.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", "com.example.gamma", null)).putExtra(Intent.EXTRA_REPLACING, true));
		shadowOf(app.getPackageManager()).deletePackage(BETA);
		broadcast(Intent.ACTION_PACKAGE_REMOVED, BETA);
		// Beta's real removal takes the count to two, with Alpha and Gamma left. The excluded
		// package never appears.
		waitFor(() -> activity.adapter.getItemCount() == 2);
		assertEquals("Alpha", activity.adapter.getItem(0).label);
		assertEquals("Gamma", activity.adapter.getItem(1).label);
	}
}
