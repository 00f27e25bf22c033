/*
 * Robolectric tests for the favourites screen, the application picker and the upgrade of older
 * database files. Favourites are made by installing apps that have a launcher activity and passing
 * each to `ApplicationWatcher.addPackage` with a group id. Id 0 is the default group, and real ids
 * come from `GroupRepository.insertGroup`. `listed` flattens the favourites adapter into text such
 * as "Work: Alpha Gamma", which keeps the assertions short. Before each test, the view-model
 * factory singleton is cleared so that view models bind to this test's application. The migration
 * tests write an old-version SQLite file at the database path before anything opens the database.
 */
package com.dalrimex.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrimex.appmanager.activities.ApplicationDetailsActivity;
import com.dalrimex.appmanager.activities.ApplicationListActivity;
import com.dalrimex.appmanager.activities.FavoritesActivity;
import com.dalrimex.appmanager.activities.SelectApplicationsActivity;
import com.dalrimex.appmanager.content.ApplicationWatcher;
import com.dalrimex.appmanager.dialogs.SelectApplicationsDialogFragment;
import com.dalrimex.appmanager.services.ComponentOperationService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.licensing.LicenseChecker;
import app.model.AppInfo;
import app.models.AppGroup;
import app.repository2.FavoriteEntity;
import app.repository2.FavoriteRepository;
import app.repository2.Group;
import app.repository2.GroupEntry;
import app.repository2.GroupRepository;
import app.repository2.GroupStore;
import app.resource.ids.ViewIds;

/** Favourites, picking applications and the favourites database. */
public class FavoritesTest extends AppTest {
	/**
	 * The view model factory keeps the first Application in a static field, which a phone's single
	 * process never notices; here each test has its own application (and database directory).
	 */
	static void forgetTheLastApplication() throws Exception {
		// Setting the static field to null makes the next `ViewModelProvider` call build a factory
		// around the current application.
		final Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
		factory.setAccessible(true);
		factory.set(null, null);
	}

	@Before
	public void setUp() throws Exception {
		forgetTheLastApplication();
	}


	/** Installs a user app with a launcher activity: the favourites list shows only such apps. */
	static void launcherApp(String packageName, String label) {
		// The fourth argument names the launcher activity for `installApp`, which makes the app
		// eligible for the favourites list.
		installApp(packageName, label, false, packageName + ".Main");
	}

	/** Adds a group as the add-group dialog does. */
	static long addGroup(String name) {
		// Returns the new group's row id. In an empty groups table this is 1, as
		// `version1HistorySurvivesBothUpgrades` checks.
		return new GroupRepository(RuntimeEnvironment.getApplication()).insertGroup(new Group(name));
	}

	/** Lays the list out and returns the row at the position. */
	static View row(RecyclerView list, int position) {
		// The raw ints act as unspecified measure specs. The fixed 1000×2000 layout then makes the
		// layout manager create the row views.
		list.measure(1000, 2000);
		list.layout(0, 0, 1000, 2000);
		return list.getLayoutManager().findViewByPosition(position);
	}

	/** Swipes a row of the list to the right with the finger, as ItemTouchHelper expects. */
	static void swipe(RecyclerView list, int position) {
		final View row = row(list, position);
		// The gesture runs along the vertical middle of the row, so every event lands inside it.
		final int y = (row.getTop() + row.getBottom()) / 2;
		final long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		// Ten moves 10 ms apart carry the finger from x=100 to 900 across the 1000 px list.
		// Lifting at 110 ms completes a fast right swipe.
		for (int k = 1; k <= 10; k++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 100 + k * 80, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 900, y, 0));
		// The main looper is advanced by two seconds of simulated time, so the swipe animation
		// ends and the removal callback runs.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The favourites screen's list, e.g. "Default: Beta | Work: Alpha Gamma". */
	static String listed(FavoritesActivity activity) {
		final StringBuilder text = new StringBuilder();
		// The adapter holds group headers and app rows together. A header starts a new " |
		// "-separated part and each app adds " label", so a lone group reads "Default: Alpha".
		for (Object item : activity.adapter.getItems()) {
			if (item instanceof AppGroup) {
				text.append(text.length() > 0 ? " | " : "").append(((AppGroup) item).name).append(':');
			} else {
				text.append(' ').append(((AppInfo) item).label);
			}
		}
		return text.toString();
	}

	static FavoritesActivity startFavorites(int rows) throws Exception {
		final FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		// `rows` counts group headers and apps together. For example, one group with two apps
		// gives 3.
		waitFor(() -> activity.adapter.getItemCount() == rows);
		return activity;
	}

	private static List<FavoriteEntity> storedFavorites() throws Exception {
		// `get()` blocks on the task, so this returns the stored favourites synchronously.
		return new FavoriteRepository.GetFavoritesTask(new FavoriteRepository(RuntimeEnvironment.getApplication()).dao).execute().get();
	}

	/** The picker shown over the activity, once it lists the given number of apps. */
	private static SelectApplicationsDialogFragment picker(AppCompatActivity activity, int apps) throws Exception {
		idle();
		// The picker is found by its class-name tag. Its apps load asynchronously, so the helper
		// waits for the expected count.
		final SelectApplicationsDialogFragment picker = (SelectApplicationsDialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(SelectApplicationsDialogFragment.class.getName());
		waitFor(() -> picker.adapter.getItemCount() == apps);
		return picker;
	}

	/** Three favourites: Beta in the default group, Alpha and Gamma in "Work". */
	private static FavoritesActivity threeFavorites() throws Exception {
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		launcherApp("com.example.alpha", "Alpha");
		launcherApp("com.example.beta", "Beta");
		launcherApp("com.example.gamma", "Gamma");
		// Rows are Default, Beta, Work, Alpha, Gamma, which makes five in total.
		final long work = addGroup("Work");
		ApplicationWatcher.getInstance().addPackage("com.example.alpha", work);
		ApplicationWatcher.getInstance().addPackage("com.example.beta", 0);
		ApplicationWatcher.getInstance().addPackage("com.example.gamma", work);
		return startFavorites(5);
	}

	@Test
	public void theDrawerOpensFavoritesForProUsersOnly() throws Exception {
		final ApplicationListActivity list = Robolectric.buildActivity(ApplicationListActivity.class).setup().get();
		shadowOf(list).clearNextStartedActivities();
		// Without a licence, the drawer's favourites entry starts nothing.
		list.getNavigationView().getMenu().performIdentifierAction(ViewIds.navigation_favorites, 0);
		idle();
		assertNull(shadowOf(list).getNextStartedActivity());

		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		list.getNavigationView().getMenu().performIdentifierAction(ViewIds.navigation_favorites, 0);
		assertEquals(FavoritesActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void favoritesAreListedByGroupAndAGroupRowSelectsItsApps() throws Exception {
		final FavoritesActivity activity = threeFavorites();
		assertEquals("Default: Beta | Work: Alpha Gamma", listed(activity));
		assertEquals("Favorites (3)", activity.getTitle().toString());

		// Row 2 is the Work header. Its button selects both of Work's apps and starts action mode,
		// and a second press clears both and ends it.
		final View workButton = row(activity._recyclerView, 2).findViewById(ViewIds.button_select_group);
		workButton.performClick();
		idle();
		assertEquals(2, activity.getSelectedApps().size());
		assertNotNull(activity.actionMode);
		assertEquals(View.VISIBLE, activity._actionModeButtons.getVisibility());

		workButton.performClick();
		idle();
		assertTrue(activity.getSelectedApps().isEmpty());
		assertNull(activity.actionMode);
	}

	@Test
	public void tappingAFavoriteOpensItsDetails() throws Exception {
		final FavoritesActivity activity = threeFavorites();
		shadowOf(activity).clearNextStartedActivities();
		// Row 1 is Beta, the app under the Default header.
		row(activity._recyclerView, 1).performClick();
		final Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ApplicationDetailsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("com.example.beta", started.getStringExtra("com.dalrimex.appmanager.extra.ID"));
	}

	@Test
	public void swipingAFavoriteRemovesIt() throws Exception {
		final FavoritesActivity activity = threeFavorites();
		// Row 3 is Alpha. After the swipe, four rows remain and two favourites are left in the
		// database.
		swipe(activity._recyclerView, 3);
		waitFor(() -> activity.adapter.getItemCount() == 4);
		assertEquals("Default: Beta | Work: Gamma", listed(activity));
		assertEquals(2, storedFavorites().size());
	}

	@Test
	public void selectedAppsGoToANewGroup() throws Exception {
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		launcherApp("com.example.alpha", "Alpha");
		launcherApp("com.example.beta", "Beta");
		// With no favourites, the title shows zero and no rows are listed.
		final FavoritesActivity activity = startFavorites(0);
		assertEquals("Favorites (0)", activity.getTitle().toString());

		shadowOf(activity).clickMenuItem(ViewIds.menu_add_to_favorites);
		final SelectApplicationsDialogFragment picker = picker(activity, 2);
		// The picker filters case-insensitively, so "alp" leaves only Alpha.
		picker._nameEditText.setText("alp");
		idle();
		assertEquals(1, picker.adapter.getItemCount());
		row(picker._recyclerView, 0).performClick();
		// Confirming the picker leads to a group dialog for the chosen apps.
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// the group dialog's positive button adds a group
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		final AlertDialog name = latestDialog();
		((TextView) name.findViewById(ViewIds.textinputedittext)).setText("Work");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitFor(() -> activity.adapter.getItemCount() == 2);
		assertEquals("Work: Alpha", listed(activity));
	}

	@Test
	public void selectedAppsGoToAChosenGroupAndCanBeDisabled() throws Exception {
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		launcherApp("com.example.alpha", "Alpha");
		launcherApp("com.example.beta", "Beta");
		// Alpha is already a favourite in Work, so the screen opens with the header and Alpha.
		ApplicationWatcher.getInstance().addPackage("com.example.alpha", addGroup("Work"));
		final ActivityController<FavoritesActivity> controller = Robolectric.buildActivity(FavoritesActivity.class).setup();
		waitFor(() -> controller.get().adapter.getItemCount() == 2);

		shadowOf(controller.get()).clickMenuItem(ViewIds.menu_add_to_favorites);
		// Both apps are offered in the picker, and row 1 picks Beta.
		row(picker(controller.get(), 2)._recyclerView, 1).performClick();
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// the group dialog, and the apps picked for it, outlive a rotation
		controller.recreate();
		final FavoritesActivity activity = controller.get();
		final AlertDialog groups = latestDialog();
		// The recreated activity still shows the group dialog. Its list holds the single group,
		// Work.
		waitFor(() -> groups.getListView().getCount() == 1);
		shadowOf(groups.getListView()).performItemClick(0);
		waitFor(() -> activity.adapter.getItemCount() == 3);
		assertEquals("Work: Alpha Beta", listed(activity));

		// Row 0 is Work's header. Selecting it puts both apps, still enabled, into action mode
		// with only disable offered.
		row(activity._recyclerView, 0).findViewById(ViewIds.button_select_group).performClick();
		idle();
		assertTrue(activity._actionModeButtons.getMenu().findItem(ViewIds.action_disable).isEnabled());
		assertFalse(activity._actionModeButtons.getMenu().findItem(ViewIds.action_enable).isEnabled());
		activity._actionModeButtons.findViewById(ViewIds.action_disable).performClick();
		idle();
		final Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Running the captured service request disables both packages.
		final ComponentOperationService service = Robolectric.buildService(ComponentOperationService.class, intent).create().startCommand(0, 1).get();
		shadowOf(service.looper).idle();
		final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getApplicationEnabledSetting("com.example.alpha"));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getApplicationEnabledSetting("com.example.beta"));
	}

	@Test
	public void aFavoriteWhoseGroupIsGoneIsListedUnderDefault() throws Exception {
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		launcherApp("com.example.alpha", "Alpha");
		// No group 42 exists, so the favourite falls back to Default. That gives two rows.
		ApplicationWatcher.getInstance().addPackage("com.example.alpha", 42);
		assertEquals("Default: Alpha", listed(startFavorites(2)));
	}

	@Test
	public void selectApplicationsReturnsTheChosenPackages() throws Exception {
		installApp("com.example.alpha", "Alpha", false);
		installApp("com.example.beta", "Beta", false);
		final AppCompatActivity activity = Robolectric.buildActivity(SelectApplicationsActivity.class,
				new Intent("com.dalrimex.appmanager.action.SELECT_APPLICATIONS")).setup().get();
		row(picker(activity, 2)._recyclerView, 1).performClick();
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		final Intent result = shadowOf(activity).getResultIntent();
		assertEquals("com.dalrimex.appmanager.action.SELECT_APPLICATIONS", result.getAction());
		assertEquals(List.of("com.example.beta"), result.getStringArrayListExtra("com.dalrimex.appmanager.extra.PACKAGES"));
	}

	@Test
	public void cancelInThePickerPassesNothingOn() throws Exception {
		installApp("com.example.alpha", "Alpha", false);
		final AppCompatActivity activity = Robolectric.buildActivity(SelectApplicationsActivity.class).setup().get();
		row(picker(activity, 1)._recyclerView, 0).performClick();
		latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).getResultIntent());
	}

	/** Writes a database of an older version, as an earlier release left it. */
	private static void oldDatabase(int version, String... statements) {
		// This is the same file the app opens, so the old schema is in place before the first
		// database access.
		final File file = RuntimeEnvironment.getApplication().getDatabasePath("com.dalrimex.appmanager.db");
		file.getParentFile().mkdirs();
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// Both migration tests start from this history table.
		db.execSQL("CREATE TABLE `operation_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `className` TEXT,"
				+ " `date` INTEGER, `packageName` TEXT, `componentType` INTEGER, `operation` INTEGER, `state` INTEGER NOT NULL)");
		for (String statement : statements) {
			db.execSQL(statement);
		}
		// The SQLite user version tells the database layer which upgrades remain to be run.
		db.setVersion(version);
		db.close();
	}

	@Test
	public void version2FavoritesSurviveTheUpgrade() throws Exception {
		// A version-2 favourites table held only package names. After the upgrade the entry
		// appears under Default.
		oldDatabase(2, "CREATE TABLE `favorites` (`packageName` TEXT NOT NULL, PRIMARY KEY(`packageName`))",
				"INSERT INTO `favorites` VALUES ('com.example.alpha')");
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		launcherApp("com.example.alpha", "Alpha");
		assertEquals("Default: Alpha", listed(startFavorites(2)));
	}

	@Test
	public void version1HistorySurvivesBothUpgrades() throws Exception {
		oldDatabase(1, "INSERT INTO `operation_history` (`name`, `date`, `packageName`, `componentType`, `operation`, `state`)"
				+ " VALUES ('Alpha', 1000, 'com.example.alpha', 1, 1, 1)");
		final Application app = RuntimeEnvironment.getApplication();
		final AtomicReference<List<GroupEntry>> history = new AtomicReference<>();
		// The observer is attached first, and the test waits for the first list of history
		// entries.
		new GroupStore(app).allEntries.observeForever(history::set);
		waitFor(() -> history.get() != null);
		assertEquals(1, history.get().size());
		assertEquals("com.example.alpha", history.get().get(0).packageName);
		// the new tables are there and work
		assertTrue(storedFavorites().isEmpty());
		// Id 1 shows that the groups table is new and still empty.
		assertEquals(1, addGroup("Work"));
	}
}
