/*
 * Exercises the applications home-screen widget under Robolectric's ShadowAppWidgetManager: its
 * views in each licence state, its configure screen, its buttons and how its settings follow the
 * widget id. Widgets are created through the shadow so the provider draws them, then read back
 * with getViewFor after idle. Taps on those views record an activity or service intent, which the
 * test builds by hand to continue. Settings are written with ApplicationsWidgetSettings and
 * re-read through a new instance, and broadcasts sent to ApplicationsWidgetProvider play the
 * launcher's resize, restore and delete. The licence result in LicenseChecker.lastResult decides
 * the layout, so tests set it before placing a widget.
 */
package com.dalrimex.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrimex.appmanager.activities.CheckLicenseActivity;
import com.dalrimex.appmanager.activities.ConfigureApplicationsWidgetActivity;
import com.dalrimex.appmanager.activities.HandleApplicationsWidgetActionActivity;
import com.dalrimex.appmanager.activities.UpgradeApplicationActivity;
import com.dalrimex.appmanager.content.ApplicationWatcher;
import com.dalrimex.appmanager.licensing.LicenseCheckerService;
import com.dalrimex.appmanager.models.Operation;
import com.dalrimex.appmanager.receivers.ApplicationsWidgetProvider;
import com.dalrimex.appmanager.services.ComponentOperationService;
import com.dalrimex.appmanager.widgets.ColorPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.licensing.LicenseChecker;
import app.receivers.BaseAppWidgetProvider;
import app.resource.ids.LayoutResources;
import app.resource.ids.ViewIds;
import app.settings.ApplicationsWidgetSettings;
import app.settings.IndexedSettings;

/** The home-screen widget: its views per licence state, its configure screen, its buttons and its settings. */
public class WidgetTest extends AppTest {
	/**
	 * One settings instance writes for the whole test; storedApps and the restore and delete
	 * checks read through new instances, so they see what was saved and not this instance's
	 * in-memory values.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final ApplicationsWidgetSettings settings = new ApplicationsWidgetSettings(app);

	/** The apps the widget's settings hold, as a new reader of them sees them. */
	private HashSet<String> storedApps(int id) {
		return new ApplicationsWidgetSettings(app).getApplications(id);
	}

	private static ShadowAppWidgetManager widgets() {
		return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
	}

	/** Places a widget as the launcher does; the provider's onUpdate draws it. */
	private static int placeWidget() {
		// createWidget binds a new id and runs the provider's update with the small layout; idle
		// lets the provider finish drawing before the id is returned.
		final int id = widgets().createWidget(ApplicationsWidgetProvider.class, LayoutResources.application_widget_small);
		idle();
		return id;
	}

	private static String text(View widget, int viewId) {
		return ((TextView) widget.findViewById(viewId)).getText().toString();
	}

	private static boolean shown(View widget, int viewId) {
		// Only VISIBLE counts as shown, so both GONE and INVISIBLE read as hidden.
		return widget.findViewById(viewId).getVisibility() == View.VISIBLE;
	}

	/** Runs the main looper until the condition holds, while background tasks finish. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 500 times with a 10 ms sleep and an idle each time, about five seconds,
		// since work on background threads isn't driven by idle alone; the final assert fails the
		// test if the condition never held.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Loads the installed apps into the watcher, as the running app has them. */
	private static void loadApps(String... packageNames) throws InterruptedException {
		// startTracking loads the installed apps asynchronously; the wait holds until every named
		// package has info, so an empty list of names passes at once.
		ApplicationWatcher.getInstance().startTracking();
		await(() -> Arrays.stream(packageNames).allMatch(name -> ApplicationWatcher.getInstance().getAppInfo(name) != null));
	}

	/** Resizes the widget as the launcher does: the provider hears of the new options. */
	private void resize(int id, int minWidth) {
		// The same options go into the manager, where getAppWidgetOptions reads them, and into the
		// broadcast, so both views of the size agree; the height stays 40, so a width of 250 gives
		// the bitmap cache key "250-40-" plus the colour.
		final Bundle options = new Bundle();
		options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minWidth);
		options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 40);
		AppWidgetManager.getInstance(app).updateAppWidgetOptions(id, options);
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED).setClass(app, ApplicationsWidgetProvider.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options));
		idle();
	}

	// the licence state decides the view

	@Test
	public void withoutTheProAppTheWidgetsTurnToTheUpgradeView() throws Exception {
		// Two widgets are created together so the test can see that one licence result redraws
		// both, not only the widget whose update started the check.
		final int[] ids = widgets().createWidgets(ApplicationsWidgetProvider.class, LayoutResources.application_widget_small, 2);
		idle();
		View widget = widgets().getViewFor(ids[0]);
		assertTrue(shown(widget, ViewIds.layout_unlicensed));
		assertFalse(shown(widget, ViewIds.layout_licensed));
		// Before any result arrives, the unlicensed layout says "Checking license".
		assertEquals("Checking license", text(widget, ViewIds.message));

		// the first update started the licence check; the pro app is absent, so its result is 313
		final Intent check = shadowOf(app).getNextStartedService();
		assertEquals(LicenseCheckerService.class.getName(), check.getComponent().getClassName());
		// Robolectric doesn't run a started service, so the checker is built from the recorded
		// intent and given one start command; await then covers its background check and its
		// stopSelf.
		final LicenseCheckerService service = Robolectric.buildService(LicenseCheckerService.class, check).create().startCommand(0, 1).get();
		await(() -> LicenseChecker.getLicenseState() == LicenseChecker.UNLICENSED && shadowOf(service).isStoppedBySelf());
		// Waiting on the second widget proves that every placed id was redrawn with the result.
		await(() -> "Upgrade to Pro".equals(text(widgets().getViewFor(ids[1]), ViewIds.message)));

		widget = widgets().getViewFor(ids[0]);
		assertEquals("Upgrade to Pro", text(widget, ViewIds.message));
		// A tap on the upgrade view starts UpgradeApplicationActivity with "widget" as its source.
		widget.findViewById(ViewIds.widget_layout_root).performClick();
		final Intent upgrade = shadowOf(app).getNextStartedActivity();
		assertEquals(UpgradeApplicationActivity.class.getName(), upgrade.getComponent().getClassName());
		assertEquals("widget", upgrade.getStringExtra("com.dalrimex.appmanager.extra.SOURCE"));
	}

	@Test
	public void anErrorShowsTheCheckViewWhoseTapChecksAgain() {
		// An ERROR result set before placing gives the unlicensed layout with the error message.
		LicenseChecker.lastResult.set(LicenseChecker.ERROR);
		final View widget = widgets().getViewFor(placeWidget());
		assertEquals("Error checking license", text(widget, ViewIds.message));
		assertTrue(shown(widget, ViewIds.layout_unlicensed));

		widget.findViewById(ViewIds.widget_layout_root).performClick();
		final Intent tap = shadowOf(app).getNextStartedActivity();
		assertEquals(CheckLicenseActivity.class.getName(), tap.getComponent().getClassName());
		final Activity activity = Robolectric.buildActivity(CheckLicenseActivity.class, tap).setup().get();
		// CheckLicenseActivity finishes straight away after starting the licence checker service
		// again.
		assertTrue(activity.isFinishing());
		assertEquals(LicenseCheckerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void licensedWidgetShowsItsTitleColourAndButtonsBySize() {
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		final int id = placeWidget();
		View widget = widgets().getViewFor(id);
		assertTrue(shown(widget, ViewIds.layout_licensed));
		assertFalse(shown(widget, ViewIds.layout_unlicensed));
		assertEquals("Enter title", text(widget, ViewIds.textview_title));
		// no size yet: the compact widget with its single toggle
		assertTrue(shown(widget, ViewIds.layout_toggle_button));
		assertFalse(shown(widget, ViewIds.layout_enable_disable_buttons));
		assertFalse(shown(widget, ViewIds.textview_count));

		// Two apps, a half-transparent red background of 0x80FF0000 and the title "Work" are saved
		// before the resize, so the redraw after it picks all of them up.
		settings.setApplications(id, new HashSet<>(Arrays.asList("com.example.one", "com.example.two")));
		settings.saveInt(IndexedSettings.indexedKey("background_color", id), 0x80FF0000, true);
		settings.save(settings.preferences.edit().putString(IndexedSettings.indexedKey("title", id), "Work"), true);
		// At a width of 250 the widget shows the app count "(2)" and swaps the single toggle for
		// separate enable and disable buttons.
		resize(id, 250);
		widget = widgets().getViewFor(id);
		assertEquals("Work", text(widget, ViewIds.textview_title));
		assertEquals("(2)", text(widget, ViewIds.textview_count));
		assertTrue(shown(widget, ViewIds.layout_enable_disable_buttons));
		assertFalse(shown(widget, ViewIds.layout_toggle_button));
		// assertSame shows the drawn background is the cached bitmap itself; the key ends in the
		// colour as a signed int, so 0x80FF0000 appears as -2130771968.
		assertSame(BaseAppWidgetProvider.bitmapCache.get("250-40-" + 0x80FF0000), background(widget));
	}

	private static Bitmap background(View widget) {
		return ((BitmapDrawable) ((ImageView) widget.findViewById(ViewIds.imageview_background)).getDrawable()).getBitmap();
	}

	/** Lets the views lay out what changed. */
	private static void frame() {
		// Advancing the main looper's clock by 50 ms runs the layout and scroll work posted after
		// a change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** The row of the settings list that shows the preference, scrolled into view. */
	private static View row(PreferenceFragmentCompat fragment, String key) {
		final RecyclerView list = fragment.getListView();
		// Looks the row up by key, unlike SettingsTest.click, and returns the row view so a tap
		// can target a child inside it.
		final int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
		list.scrollToPosition(position);
		frame();
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static void click(View view) {
		view.performClick();
		idle();
	}

	// the configure screen

	@Test
	public void aTapOnTheWidgetConfiguresItsTitleAndTranslucentColour() {
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		final int id = placeWidget();
		// Tapping a licensed widget starts its configure screen; the controller is kept so the
		// test can pause the activity later.
		widgets().getViewFor(id).findViewById(ViewIds.widget_layout_root).performClick();
		final Intent tap = shadowOf(app).getNextStartedActivity();
		final ActivityController<ConfigureApplicationsWidgetActivity> controller = Robolectric.buildActivity(ConfigureApplicationsWidgetActivity.class, tap).setup();
		final ConfigureApplicationsWidgetActivity activity = controller.get();
		idle();
		final PreferenceFragmentCompat settingsFragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(ViewIds.primary_content);
		final View preview = activity.findViewById(ViewIds.widget_preview);

		// The title row opens an edit dialog whose field is android.R.id.edit; the positive button
		// saves it and the preview's title changes at once.
		click(row(settingsFragment, "title_" + id));
		final AlertDialog titleDialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) titleDialog.findViewById(android.R.id.edit)).setText("Work");
		titleDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Work", text(preview, ViewIds.textview_title));

		click(row(settingsFragment, "background_color_" + id));
		final AlertDialog colourDialog = (AlertDialog) ShadowDialog.getLatestDialog();
		final ColorPicker picker = colourDialog.findViewById(ViewIds.colorpicker);
		// a touch in the middle of the alpha panel makes the background half transparent
		final float x = picker.alphaRect.centerX(), y = picker.alphaRect.centerY();
		// Both events share one timestamp taken from the uptime clock.
		final long now = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		colourDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		final int colour = settings.getBackgroundColor(id);
		// Only alpha changed: the RGB part stays 0 and alpha ends at 128 give or take 2, the
		// panel's centre mapping to about half.
		assertEquals(0x000000, colour & 0xFFFFFF);
		assertEquals(128, Color.alpha(colour), 2);

		// leaving pushes the settings to the widget and hands back its id
		controller.pause();
		idle();
		final View widget = widgets().getViewFor(id);
		assertEquals("Work", text(widget, ViewIds.textview_title));
		// This widget was never resized, so its background is cached under the 40 by 110 size key.
		assertSame(BaseAppWidgetProvider.bitmapCache.get("40-110-" + colour), background(widget));
		// The result hands back RESULT_OK with the widget id, as a launcher expects from a
		// configure screen.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
	}

	@Test
	public void theLauncherConfiguresANewWidgetsApps() throws Exception {
		// The widget starts out holding com.example.gone, which isn't installed, to show how the
		// screen treats a missing app.
		installApp("com.example.one", "One", false);
		installApp("com.example.two", "Two", false);
		final int id = placeWidget();
		settings.setApplications(id, new HashSet<>(Arrays.asList("com.example.gone")));
		// The intent is the launcher's configure action with the widget id, not the tap from the
		// widget.
		final Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.setComponent(new ComponentName(app, ConfigureApplicationsWidgetActivity.class)).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		final ConfigureApplicationsWidgetActivity activity = Robolectric.buildActivity(ConfigureApplicationsWidgetActivity.class, configure).setup().get();
		idle();
		// the wallpaper preview needs the storage permission, which is asked for
		assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		final PreferenceFragmentCompat settingsFragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(ViewIds.primary_content);

		click(row(settingsFragment, "applications"));
		final AlertDialog select = (AlertDialog) ShadowDialog.getLatestDialog();
		final RecyclerView apps = select.findViewById(ViewIds.recyclerview);
		// The app list fills in the background, so the test waits for both installed apps and then
		// lays the rows out before tapping the first two children.
		await(() -> apps.getAdapter().getItemCount() == 2);
		frame();
		apps.getChildAt(0).performClick();
		apps.getChildAt(1).performClick();
		select.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Selected apps are added to the set the widget already held, so com.example.gone stays.
		assertEquals(new HashSet<>(Arrays.asList("com.example.gone", "com.example.one", "com.example.two")), storedApps(id));

		// an app no longer installed is listed too, so it can be removed
		assertEquals("Missing application", text(row(settingsFragment, "applicationpreference_com.example.gone"), android.R.id.title));
		// The widget view inside an app's row removes that app, missing or not, from the stored
		// set.
		click(row(settingsFragment, "applicationpreference_com.example.one").findViewById(ViewIds.preference_widget));
		click(row(settingsFragment, "applicationpreference_com.example.gone").findViewById(ViewIds.preference_widget));
		assertEquals(new HashSet<>(Arrays.asList("com.example.two")), storedApps(id));
		// The preview's count follows the removals at once: one app left gives "(1)".
		assertEquals("(1)", text(activity.findViewById(ViewIds.widget_preview), ViewIds.textview_count));

		// a refusal only says that the wallpaper can't be shown
		activity.onRequestPermissionsResult(1, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
		idle();
		// The snackbar's text is found in the window's decor view through Material's snackbar_text
		// id.
		assertEquals("External storage is unavailable", text(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
	}

	@Test
	public void withoutAWidgetIdTheConfigureScreenCancels() {
		// Only create is run: with no widget id extra the activity finishes at once with
		// RESULT_CANCELED.
		final ActivityController<ConfigureApplicationsWidgetActivity> controller = Robolectric.buildActivity(ConfigureApplicationsWidgetActivity.class,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(new ComponentName(app, ConfigureApplicationsWidgetActivity.class))).create();
		idle();
		assertTrue(controller.get().isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
	}

	// the widget's buttons

	@Test
	public void enableAndDisableButtonsActOnTheWidgetsApps() throws Exception {
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		installApp("com.example.one", "One", false);
		installApp("com.example.two", "Two", false);
		// com.example.two starts disabled, so each button has exactly one installed app to act on,
		// and com.example.gone has none.
		app.getPackageManager().setApplicationEnabledSetting("com.example.two", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		final int id = placeWidget();
		settings.setApplications(id, new HashSet<>(Arrays.asList("com.example.one", "com.example.two", "com.example.gone")));
		// The resize to 250 gives the layout with separate enable and disable buttons that the
		// taps need.
		resize(id, 250);
		// The watcher must know each app's state before a button can tell which apps are already
		// enabled or disabled.
		loadApps("com.example.one", "com.example.two");

		// each skips the apps already in its state and those no longer installed
		assertEquals("[com.example.one]", operatedApps(tap(id, ViewIds.button_disable), Operation.Disable));
		assertEquals("[com.example.two]", operatedApps(tap(id, ViewIds.button_enable), Operation.Enable));
	}

	/** Taps the widget's button and runs the screen it opens. */
	private HandleApplicationsWidgetActionActivity tap(int id, int button) {
		// The button's click records HandleApplicationsWidgetActionActivity, which is built from
		// that intent and run through setup.
		widgets().getViewFor(id).findViewById(button).performClick();
		final HandleApplicationsWidgetActionActivity activity = Robolectric.buildActivity(HandleApplicationsWidgetActionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		idle();
		return activity;
	}

	/** The packages of the operations the screen handed to the service, all of the given operation. */
	private String operatedApps(Activity activity, Operation operation) {
		// The screen finishes after handing its work to ComponentOperationService.
		assertTrue(activity.isFinishing());
		final Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ComponentOperationService.class.getName(), service.getComponent().getClassName());
		final String operations = service.getStringExtra("com.dalrimex.appmanager.extra.COMPONENT_OPERATIONS");
		final List<String> packages = new ArrayList<>();
		// The extra is JSON; the pattern pulls each operation code and package in order and relies
		// on "operation" being directly followed by "packageName", so a different field order
		// would find nothing.
		final Matcher matcher = Pattern.compile("\"operation\":(\\d+),\"packageName\":\"([^\"]+)\"").matcher(operations);
		while (matcher.find()) {
			assertEquals(operation.code, Integer.parseInt(matcher.group(1)));
			packages.add(matcher.group(2));
		}
		// The package list's toString gives "[a, b]", which the tests compare as text.
		return packages.toString();
	}

	@Test
	public void toggleAsksWhatToDoWithTheWidgetsApps() throws Exception {
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		installApp("com.example.one", "One", false);
		installApp("com.example.two", "Two", false);
		final int id = placeWidget();
		// Only com.example.one belongs to the widget, so the dialog lists just "One", though two
		// apps are installed.
		settings.setApplications(id, new HashSet<>(Arrays.asList("com.example.one")));
		loadApps("com.example.one", "com.example.two");

		HandleApplicationsWidgetActionActivity activity = tap(id, ViewIds.button_toggle);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Choose action", text(dialog.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
		final RecyclerView apps = dialog.findViewById(ViewIds.recyclerview);
		frame();
		assertEquals(1, apps.getAdapter().getItemCount());
		assertEquals("One", text(apps.getChildAt(0), ViewIds.textview_label));
		// The negative button disables the listed app.
		click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals("[com.example.one]", operatedApps(activity, Operation.Disable));

		activity = tap(id, ViewIds.button_toggle);
		// The neutral button finishes the screen without starting the service.
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(app).getNextStartedService());
	}

	// the widget's settings follow the widget

	@Test
	public void deletingAWidgetDropsItsSettingsAndRestoringMovesThem() {
		// With no widgets placed, notifyWidgetUpdate sends no update broadcast.
		BaseAppWidgetProvider.notifyWidgetUpdate(app);
		assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction())));
		// Settings for ids 100 and 200 are written with no such widgets bound, as a restored
		// backup would leave them; each colour equals its id so it is easy to check.
		for (int id : new int[] { 100, 200 }) {
			settings.setApplications(id, new HashSet<>(Arrays.asList("com.example.app" + id)));
			settings.save(settings.preferences.edit().putString(IndexedSettings.indexedKey("title", id), "Widget " + id), true);
			settings.saveInt(IndexedSettings.indexedKey("background_color", id), id, true);
		}

		// the backup's widget 100 comes back as a new widget
		final int id = placeWidget();
		// The restore broadcast maps old ids to new ids pairwise: 100's apps, title and colour
		// move to the new id, while 200 is left alone.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_RESTORED).setClass(app, ApplicationsWidgetProvider.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_OLD_IDS, new int[] { 100 }).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		idle();
		final ApplicationsWidgetSettings restored = new ApplicationsWidgetSettings(app);
		assertEquals("[com.example.app100]", restored.getApplications(id).toString());
		assertEquals("Widget 100", restored.getTitle(id));
		assertEquals(100, restored.getBackgroundColor(id));
		// Old id 100 now reads back the defaults: an empty app set and the "Enter title"
		// placeholder.
		assertTrue(restored.getApplications(100).isEmpty());
		assertEquals("Enter title", restored.getTitle(100));
		assertEquals("Widget 200", restored.getTitle(200));

		// The delete broadcast drops only that id's settings.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, ApplicationsWidgetProvider.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		idle();
		final ApplicationsWidgetSettings deleted = new ApplicationsWidgetSettings(app);
		assertTrue(deleted.getApplications(id).isEmpty());
		assertEquals("Enter title", deleted.getTitle(id));
		// Widget 200 still has its app after the delete, so other widgets' settings are untouched.
		assertEquals("[com.example.app200]", deleted.getApplications(200).toString());
	}
}
