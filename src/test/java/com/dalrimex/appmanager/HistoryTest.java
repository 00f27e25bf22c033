/*
 * Tests the operation history end to end. A package is installed through installApp, operations
 * are started through ComponentOperationService, and the service is driven by hand from the intent
 * it was started with. HistoryActivity's rows, replay, swipe delete with undo, clearing, JSON
 * backup and restore through FilePickerActivity are then checked. The recorded rows are counted
 * with SQL on operation_history, so the tests know when the service has finished. Features that
 * need the licence are unlocked by setting LicenseChecker.lastResult; without that, an upgrade
 * dialog appears instead.
 */
package com.dalrimex.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.dalrimex.appmanager.activities.ApplicationDetailsActivity;
import com.dalrimex.appmanager.activities.FilePickerActivity;
import com.dalrimex.appmanager.activities.HistoryActivity;
import com.dalrimex.appmanager.models.ComponentType;
import com.dalrimex.appmanager.models.Operation;
import com.dalrimex.appmanager.room.AppManagerDatabase;
import com.dalrimex.appmanager.services.ComponentOperationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.dialogs.UpgradeApplicationDialogFragment;
import app.licensing.LicenseChecker;
import app.model.AppInfo;
import app.report.ServiceUtils;
import app.resource.ids.DrawableIds;
import app.resource.ids.ViewIds;
import lib.common.core.operations.ComponentOperation;

/**
 * The operation history: operations run on an installed app through the operation
 * service, then listed, replayed, deleted, backed up and restored in HistoryActivity.
 */
public class HistoryTest extends AppTest {
	private static final String PKG = "com.example.notes";
	private static final String MAIN = PKG + ".Main";
	/**
	 * The extra under which FilePickerActivity returns the picked path, as FilesTest checks.
	 */
	private static final String FILE = "com.dalrimex.appmanager.extra.FILE";

	private final Application app = RuntimeEnvironment.getApplication();
	private final PackageManager pm = app.getPackageManager();

	/** Asks the operation service to run an operation on the app (or on its main activity), as the app's lists do. */
	private void operate(boolean component, Operation operation) throws Exception {
		// With component set, the operation targets the app's first activity, which the tests
		// expect to be MAIN; otherwise it targets the whole app.
		final AppInfo notes = new AppInfo(pm.getPackageInfo(PKG, 0), pm, false);
		ComponentOperationService.startOperation(app, new ComponentOperation(component ? notes.activities.get(0) : notes, operation));
		runService();
	}

	/** Runs the operation service with the intent the app started it with until its operations are recorded, then stops it. */
	private void runService() throws Exception {
		// startOperation only records a start request; the service does nothing until it is built
		// here from that intent.
		final Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(ComponentOperationService.class.getName(), intent.getComponent().getClassName());
		// Counted before the service starts, so the wait below ends only once at least one new row
		// has been recorded.
		final int recorded = historySize();
		final ServiceController<ComponentOperationService> service = Robolectric.buildService(ComponentOperationService.class, intent).create().startCommand(0, 1);
		// Runs the work queued on the service's own looper, which is separate from the main
		// looper.
		shadowOf(service.get().looper).idle();
		waitFor(() -> historySize() > recorded);
		// Destroyed after recording, so every runService call works with a fresh service.
		service.destroy();
	}

	private static int historySize() {
		// Counts rows straight from the database, independent of the activity's adapter;
		// try-with-resources closes the cursor.
		try (Cursor cursor = AppManagerDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper()
				.getReadableDatabase().query("select count(*) from operation_history")) {
			cursor.moveToFirst();
			return cursor.getInt(0);
		}
	}


	private static HistoryActivity openHistory(int entries) throws Exception {
		final HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		// Waits both for the LiveData to carry a value and for the adapter to show the expected
		// count, so an empty list before loading does not pass for zero entries.
		waitFor(() -> activity.viewModel.items.getValue() != null && activity.adapter.getItemCount() == entries);
		return activity;
	}

	private static View row(HistoryActivity activity, int position) {
		// measure(0, 0) passes UNSPECIFIED specs; the 1080x1920 layout then creates view holders,
		// without which findViewHolderForAdapterPosition would return null and this would throw.
		activity._recyclerView.measure(0, 0);
		activity._recyclerView.layout(0, 0, 1080, 1920);
		return activity._recyclerView.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Long-presses the row and answers yes in the confirmation dialog. */
	private static void replay(HistoryActivity activity, int position) {
		// performLongClick returns true only if the long press was handled, which is expected to
		// open the confirmation dialog.
		assertTrue(row(activity, position).performLongClick());
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The upgrade dialog that stands before a pro feature, or null. */
	private static UpgradeApplicationDialogFragment upgradeDialog(HistoryActivity activity) {
		// The dialog is looked up by its class name used as the fragment tag.
		return (UpgradeApplicationDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(UpgradeApplicationDialogFragment.class.getName());
	}

	private static String snackbar(HistoryActivity activity) throws Exception {
		// The snackbar appears later, so this waits for its text view before reading it through
		// the decor view.
		waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
		return text(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
	}

	@Test
	public void listsOperationsNewestFirstAndOpensTheirDetails() throws Exception {
		installApp(PKG, "Notes", false, MAIN);
		operate(false, Operation.Disable);
		// An app-level Disable followed by an activity-level one; the list is newest first, so row
		// 0 is the activity.
		operate(true, Operation.Disable);
		final HistoryActivity activity = openHistory(2);

		final View newest = row(activity, 0);
		// An activity row shows the package as its name and the class as its description; an
		// application row shows the label and then the package.
		assertEquals(PKG, text(newest, ViewIds.textview_application_name));
		assertEquals(MAIN, text(newest, ViewIds.textview_description));
		assertEquals("Disable Activity", text(newest, ViewIds.textview_operation_type));
		assertFalse(text(newest, ViewIds.textview_date).isEmpty());
		assertEquals(DrawableIds.ic_disable_activity,
				shadowOf(((ImageView) newest.findViewById(ViewIds.imageview_icon)).getDrawable()).getCreatedFromResId());
		final View older = row(activity, 1);
		assertEquals("Notes", text(older, ViewIds.textview_application_name));
		assertEquals(PKG, text(older, ViewIds.textview_description));
		assertEquals("Disable Application", text(older, ViewIds.textview_operation_type));

		newest.performClick();
		final Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(ApplicationDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(PKG, details.getStringExtra("com.dalrimex.appmanager.extra.ID"));
		// Defaults to Application when the extra is missing, so reading Activity proves the extra
		// was set.
		assertEquals(ComponentType.Activity, ServiceUtils.getEnumExtra(details, "com.dalrimex.appmanager.extra.COMPONENT_TYPE", ComponentType.Application));
	}

	@Test
	public void longPressReplaysTheOppositeOperation() throws Exception {
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		installApp(PKG, "Notes", false, MAIN);
		operate(false, Operation.Disable);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getApplicationEnabledSetting(PKG));
		final HistoryActivity activity = openHistory(1);

		assertTrue(row(activity, 0).performLongClick());
		idle();
		final AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// Replay offers the opposite of the recorded operation: a Disable becomes "Enable Notes?".
		assertEquals("Enable Notes?", text(confirm.getWindow().getDecorView(), android.R.id.message));
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming only queues the service; running it applies the Enable and records a second
		// row, which goes on top.
		runService();

		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getApplicationEnabledSetting(PKG));
		waitFor(() -> activity.adapter.getItemCount() == 2);
		assertEquals("Enable Application", text(row(activity, 0), ViewIds.textview_operation_type));
	}

	@Test
	public void replayOfAnApplicationNeedsTheLicenceOrAVideoButAComponentsDoesNot() throws Exception {
		installApp(PKG, "Notes", false, MAIN);
		operate(false, Operation.Disable);
		operate(true, Operation.Disable);
		final HistoryActivity activity = openHistory(2);

		// Row 1 is the app-level Disable. Without the licence an upgrade dialog offering a video
		// appears, and no service is started until onRewarded lets the replay go ahead.
		replay(activity, 1);
		assertTrue(upgradeDialog(activity).watchVideo);
		assertNull(shadowOf(app).peekNextStartedService());
		activity.onRewarded();
		runService();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getApplicationEnabledSetting(PKG));
		waitFor(() -> activity.adapter.getItemCount() == 3);

		// After the new Enable row at 0, row 1 is the activity's Disable; replaying a component
		// runs straight away, with no licence and no dialog.
		replay(activity, 1);
		runService();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(new ComponentName(PKG, MAIN)));
	}

	@Test
	public void swipeDeletesAnEntryUndoPutsItBackAndClearEmptiesTheHistory() throws Exception {
		installApp(PKG, "Notes", false, MAIN);
		operate(false, Operation.Disable);
		operate(false, Operation.Enable);
		final HistoryActivity activity = openHistory(2);

		// The swipe callback is called directly on row 0, the newest entry, which is Enable.
		activity.new SwipeToDeleteCallback().onSwiped(activity._recyclerView.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
		waitFor(() -> activity.adapter.getItemCount() == 1);
		assertEquals("Disable Application", text(row(activity, 0), ViewIds.textview_operation_type));
		assertEquals("History deleted", snackbar(activity));
		// Undo puts the entry back on top, so there are two rows again.
		activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
		waitFor(() -> activity.adapter.getItemCount() == 2);
		assertEquals("Enable Application", text(row(activity, 0), ViewIds.textview_operation_type));

		// Clearing empties both the table and the list, and shows the empty text.
		shadowOf(activity).clickMenuItem(ViewIds.menu_clear_history);
		waitFor(() -> activity.adapter.getItemCount() == 0);
		assertEquals(0, historySize());
		assertEquals(View.VISIBLE, activity._emptyTextView.getVisibility());
	}

	@Test
	public void backupWritesTheHistoryToAJsonFileWhoseRestoreEndsAppsAsTheyWere() throws Exception {
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		installApp(PKG, "Notes", false, MAIN);
		operate(false, Operation.Disable);
		operate(false, Operation.Enable);
		final HistoryActivity activity = openHistory(2);

		shadowOf(activity).clickMenuItem(ViewIds.menu_backup);
		assertEquals("Backup success", snackbar(activity));
		// The backup is expected to be the only file in the external files directory.
		final File[] backups = app.getExternalFilesDir(null).listFiles();
		assertEquals(1, backups.length);
		// The name is backup_, eight digits, an underscore, six digits and .json.
		assertTrue(backups[0].getName().matches("backup_\\d{8}_\\d{6}\\.json"));
		final String json = new String(Files.readAllBytes(backups[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(json, json.contains("\"packageName\":\"" + PKG + "\"") && json.contains("\"operation\":1"));

		shadowOf(activity).clickMenuItem(ViewIds.menu_clear_history);
		waitFor(() -> activity.adapter.getItemCount() == 0 && historySize() == 0);
		// The picker's result is delivered directly, with the same request code FilesTest passes
		// to FilePickerActivity.start; the restore then starts the service later, so the test
		// waits for the start request.
		activity.onActivityResult(54980, Activity.RESULT_OK, new Intent().putExtra(FILE, backups[0].getPath()));
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		runService();
		waitFor(() -> activity.adapter.getItemCount() == 2);
		// Restoring replays Disable and then Enable, so the app ends enabled and both rows come
		// back in their original order.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getApplicationEnabledSetting(PKG));
		assertEquals("Enable Application", text(row(activity, 0), ViewIds.textview_operation_type));
		assertEquals("Disable Application", text(row(activity, 1), ViewIds.textview_operation_type));
	}

	@Test
	public void restoreRunsTheBackupsEnableAndDisableOperationsOfPackagesNotExcluded() throws Exception {
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		installApp(PKG, "Notes", false, MAIN);
		final File backup = new File(app.getExternalFilesDir(null), "backup.json");
		// Two entries for the app share these fields and differ only in their operation value; a
		// third entry names com.android.vending.
		final String notes = "\"packageName\":\"" + PKG + "\",\"componentType\":1,\"componentClassName\":\"" + PKG + "\",\"componentName\":\"Notes\",\"state\":true";
		Files.write(backup.toPath(), ("{\"operations\":[{" + notes + ",\"operation\":1},{" + notes + ",\"operation\":0},"
				+ "{\"packageName\":\"com.android.vending\",\"componentType\":null,\"componentClassName\":\"com.android.vending\",\"operation\":1}]}")
				.getBytes(StandardCharsets.UTF_8));
		final HistoryActivity activity = openHistory(0);

		shadowOf(activity).clickMenuItem(ViewIds.menu_restore);
		final ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(FilePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
		final FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick.intent).setup().get();
		// onFileSelected sets the picker's result as a tap would, and receiveResult hands that
		// result to the history activity.
		picker.onFileSelected(backup);
		shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		final String operations = shadowOf(app).peekNextStartedService().getStringExtra("com.dalrimex.appmanager.extra.COMPONENT_OPERATIONS");
		// Splitting on "operation": gives one more piece than there are occurrences, so this
		// checks that only one of the three entries reaches the service.
		assertEquals(operations, 1, operations.split("\"operation\":").length - 1);
		runService();

		// The single operation that ran leaves the app disabled and records one Disable row.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getApplicationEnabledSetting(PKG));
		waitFor(() -> activity.adapter.getItemCount() == 1);
		assertEquals("Disable Application", text(row(activity, 0), ViewIds.textview_operation_type));
	}

	@Test
	public void backupOfAnEmptyHistoryAndRestoreOfAnUnreadableFileReportFailures() throws Exception {
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		final HistoryActivity activity = openHistory(0);
		shadowOf(activity).clickMenuItem(ViewIds.menu_backup);
		assertEquals("Backup failure", snackbar(activity));
		// A failed backup writes no file.
		assertEquals(0, app.getExternalFilesDir(null).list().length);
		snackbarTimesOut();

		final File backup = new File(app.getExternalFilesDir(null), "backup.json");
		Files.write(backup.toPath(), "not json".getBytes(StandardCharsets.UTF_8));
		final HistoryActivity restoring = openHistory(0);
		restoring.onActivityResult(54980, Activity.RESULT_OK, new Intent().putExtra(FILE, backup.getPath()));
		assertEquals("Restore failure", snackbar(restoring));
		// An unreadable file reports a failure and starts no service.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void backupAndRestoreNeedTheLicence() throws Exception {
		installApp(PKG, "Notes", false, MAIN);
		operate(false, Operation.Disable);
		final HistoryActivity activity = openHistory(1);

		shadowOf(activity).clickMenuItem(ViewIds.menu_backup);
		idle();
		// Backup and restore offer only the licence upgrade, with no video, unlike an application
		// replay.
		assertFalse(upgradeDialog(activity).watchVideo);
		// The first dialog is removed so that the lookup below finds the dialog opened by restore.
		activity.getSupportFragmentManager().beginTransaction().remove(upgradeDialog(activity)).commitNow();
		shadowOf(activity).clickMenuItem(ViewIds.menu_restore);
		idle();
		assertFalse(upgradeDialog(activity).watchVideo);
		// Drains every started activity; none of them may be the file picker.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
			assertNotEquals(FilePickerActivity.class.getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void historyTableIsCreatedWithTheDatabaseAndSurvivesARestart() throws Exception {
		installApp(PKG, "Notes", false, MAIN);
		// The table exists as soon as the database is created, so the count query already works
		// and returns 0.
		assertEquals(0, historySize());
		operate(false, Operation.Disable);
		// Closing the database and clearing the singleton makes getInstance open it anew, so the
		// row shown must have been read back from storage.
		AppManagerDatabase.instance.close();
		AppManagerDatabase.instance = null;

		final HistoryActivity activity = openHistory(1);
		assertEquals("Notes", text(row(activity, 0), ViewIds.textview_application_name));
	}
}
