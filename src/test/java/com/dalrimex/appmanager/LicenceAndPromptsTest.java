/*
 * Tests the pro licence check, the banner and drawer item it drives, and the dialogs the
 * application list and other screens show: app update, pro-app update, rating and upgrade. Remote
 * config values are served through serve, and awaitLicence polls until the checker's
 * licenseChecking flag clears. Dialogs are found by their fragment tag, which is the fragment's
 * class name. Settings dates such as check_for_updates_delay and show_rate_dialog_delay carry the
 * prompt schedules from one list to the next, and exitStatus intercepts System.exit so a required
 * update's Exit button can be tested without ending the test process.
 */
package com.dalrimex.appmanager;

import static com.dalrimex.appmanager.AboutTest.drawer;
import static com.dalrimex.appmanager.AboutTest.nextStarted;
import static com.dalrimex.appmanager.AboutTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dalrimex.appmanager.activities.AboutActivity;
import com.dalrimex.appmanager.activities.Activity;
import com.dalrimex.appmanager.activities.ApplicationListActivity;
import com.dalrimex.appmanager.activities.UpdateApplicationActivity;
import com.dalrimex.appmanager.activities.UpdateLicenseActivity;
import com.dalrimex.appmanager.activities.UpgradeApplicationActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.dialogs.RateApplicationDialogFragment;
import app.dialogs.UpdateApplicationDialogFragment;
import app.dialogs.UpdateLicenseDialogFragment;
import app.dialogs.UpgradeApplicationDialogFragment;
import app.licensing.LicenseChecker;
import app.resource.ids.ViewIds;
import app.settings.RemoteConfig;

/** The pro licence, ads and the prompts on resume. */
public class LicenceAndPromptsTest extends AppTest {
	/**
	 * Package name of the pro app, which is also its store id in the market URIs below.
	 */
	static final String PRO = "com.dalrimex.appmanagerpro";
	/**
	 * Milliseconds in one day (86,400,000), compared against Date.getTime() values.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * The served values and the fetched version are both static state; restoring them keeps one
	 * test's values out of the next.
	 */
	@After
	public void serveTheDefaultsAgain() {
		serve();
		RemoteConfig.latestVersionCode.setValue(null);
	}

	/** Puts values on the remote config, as its server would; the next fetch hands them to the app. */
	static void serve(Object... keysAndValues) {
		// keysAndValues alternates key and value: serve("a", 1, "b", 2) overwrites a and b on top
		// of the defaults, and an odd count throws at the last key.
		final Map<String, Object> values = new HashMap<>(RemoteConfig.defaults);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			values.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		RemoteConfig.getInstance();
		// The map becomes the defaults of the default FirebaseRemoteConfig instance, so serve()
		// with no arguments restores the plain defaults.
		FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
	}

	/** Runs the main looper until the activity's licence check has answered. */
	static void awaitLicence(Activity activity) throws InterruptedException {
		// A ten-second deadline, so a check that never answers fails the test instead of hanging
		// it.
		final long end = System.currentTimeMillis() + 10000;
		idle();
		// Each round sleeps 10 ms and idles again, so any work the check has posted gets to run.
		while (activity.requireLicenseChecker().licenseChecking.get()) {
			assertTrue("licence check timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			idle();
		}
	}

	static AlertDialog dialog(FragmentActivity activity, Class<? extends DialogFragment> type) {
		// The tag is the fragment's class name; a null lookup means the dialog was never shown.
		final DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
		assertNotNull(type.getSimpleName() + " not shown", fragment);
		return (AlertDialog) fragment.getDialog();
	}

	static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	static void click(AlertDialog dialog, int which) {
		// Idles after the click so the button's listener and any start or finish it makes have
		// happened before the test looks.
		dialog.getButton(which).performClick();
		idle();
	}

	static ApplicationListActivity resumeList() {
		// Each call builds a new list with its full lifecycle, so the prompts on resume are
		// decided afresh from the current settings and served values.
		final ApplicationListActivity activity = Robolectric.buildActivity(ApplicationListActivity.class).setup().get();
		idle();
		return activity;
	}

	static void installPro(long versionCode) {
		final PackageInfo info = new PackageInfo();
		info.packageName = PRO;
		// e.g. versionCode 100 gives versionName "1.100".
		info.versionName = "1." + versionCode;
		info.setLongVersionCode(versionCode);
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = PRO;
		// Adds the package to the shadow package manager, so the app sees the pro app as
		// installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	// --- the pro licence

	@Test
	public void licenceIsCheckedAgainOnTheMenuAndWhenTheProAppComesOrGoes() throws Exception {
		// Building the about screen starts a licence check on create.
		final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		awaitLicence(about);
		// Without the pro app the check answers UNLICENSED, both in the static lastResult and in
		// the checker's LiveData.
		assertEquals(LicenseChecker.UNLICENSED, LicenseChecker.lastResult.get());
		assertEquals(Integer.valueOf(LicenseChecker.UNLICENSED), about.requireLicenseChecker().resultLiveData.getValue());

		// ERROR goes in first, so UNLICENSED afterwards can only come from a check that the menu
		// item started.
		LicenseChecker.lastResult.set(LicenseChecker.ERROR);
		assertTrue(shadowOf(about).clickMenuItem(ViewIds.menu_check_license));
		awaitLicence(about);
		assertEquals(LicenseChecker.UNLICENSED, LicenseChecker.lastResult.get());

		// another package, and the pro app replaced, leave the result alone; the pro app added checks again
		LicenseChecker.lastResult.set(LicenseChecker.ERROR);
		about.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		about.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PRO)).putExtra(Intent.EXTRA_REPLACING, true));
		awaitLicence(about);
		// ERROR survived, so neither of the two broadcasts started a check.
		assertEquals(LicenseChecker.ERROR, LicenseChecker.lastResult.get());
		about.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PRO)));
		awaitLicence(about);
		assertEquals(LicenseChecker.UNLICENSED, LicenseChecker.lastResult.get());
	}

	@Test
	public void theResultDrivesTheUnlicensedDrawerGroupAndTheBanner() throws Exception {
		// Only created, so the banner can be made visible before the rest of the lifecycle runs.
		final ActivityController<ApplicationListActivity> controller = Robolectric.buildActivity(ApplicationListActivity.class).create();
		final ApplicationListActivity list = controller.get();
		final View banner = list._adLayout;
		banner.setVisibility(View.VISIBLE); // as if a banner showed before the first result
		controller.start().postCreate(null).resume().visible();
		awaitLicence(list);
		assertEquals(LicenseChecker.UNLICENSED, LicenseChecker.lastResult.get());
		// The upgrade item is visible while unlicensed.
		assertTrue(list._navigationView.getMenu().findItem(ViewIds.navigation_upgrade).isVisible());
		// the first unlicensed result requests a banner; the stand-in has none, and the error hides it
		assertEquals(View.GONE, banner.getVisibility());

		// A check started from the drawer gives a second unlicensed result, and this time the
		// banner shows.
		list.onNavigationItemSelected(list._navigationView.getMenu().findItem(ViewIds.navigation_check_license));
		awaitLicence(list);
		assertEquals(View.VISIBLE, banner.getVisibility());

		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		controller.pause().resume();
		awaitLicence(list);
		// After a pause and resume the checker's LiveData carries LICENSED, which hides both the
		// banner and the upgrade item.
		assertEquals(Integer.valueOf(LicenseChecker.LICENSED), list.requireLicenseChecker().resultLiveData.getValue());
		assertEquals(View.GONE, banner.getVisibility());
		assertFalse(list._navigationView.getMenu().findItem(ViewIds.navigation_upgrade).isVisible());
	}

	@Test
	public void licensedAboutHasNoCheckLicenceMenu() throws Exception {
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		awaitLicence(about);
		assertEquals(LicenseChecker.LICENSED, LicenseChecker.lastResult.get());
		// When licensed, the options menu has no check-licence item.
		assertNull(shadowOf(about).getOptionsMenu().findItem(ViewIds.menu_check_license));
	}

	// --- the rewarded video

	@Test
	public void theUpgradeDialogsVideoChoiceSaysNoVideoIsAvailable() throws Exception {
		final ApplicationListActivity list = resumeList();
		awaitLicence(list);
		// Enabling is a pro feature, so the unlicensed list answers with the upgrade dialog
		// offering a video.
		assertTrue(shadowOf(list).clickMenuItem(ViewIds.action_enable));
		idle();
		final AlertDialog upgrade = dialog(list, UpgradeApplicationDialogFragment.class);
		assertEquals(list.getString(R.string.feature_unavailable_video), message(upgrade));
		// The neutral button is the video choice; it leads to a second dialog.
		click(upgrade, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(list.getString(R.string.video_not_available), message((AlertDialog) ShadowDialog.getLatestDialog()));
	}

	// --- the prompts on resume

	@Test
	public void anAvailableUpdateIsOfferedAndCanWaitAWeek() {
		serve("latest_version_code", 183, "latest_version_name", "5.1.0");
		final ApplicationListActivity list = resumeList();
		AlertDialog update = dialog(list, UpdateApplicationDialogFragment.class);
		// The message combines the served name and code.
		assertEquals("Version 5.1.0 (183) is available.", message(update));
		click(update, AlertDialog.BUTTON_POSITIVE);
		// The positive button opens the app's own store page.
		assertEquals("market://details?id=" + list.getPackageName(), nextStarted(list).getDataString());
		// shown once, the prompt waits a day
		assertTrue(settings().getDate("check_for_updates_delay").getTime() > System.currentTimeMillis() + DAY / 2);

		// A delay at the epoch makes the prompt due again for the next list.
		settings().putDate("check_for_updates_delay", new Date(0), true);
		final ApplicationListActivity again = resumeList();
		update = dialog(again, UpdateApplicationDialogFragment.class);
		// The negative button pushes the delay about a week ahead and leaves the list open.
		click(update, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(settings().getDate("check_for_updates_delay").getTime() > System.currentTimeMillis() + 6 * DAY);
		assertFalse(again.isFinishing());
		// A third list, built while that delay lies ahead, shows no update dialog.
		assertNull(resumeList().getSupportFragmentManager().findFragmentByTag(UpdateApplicationDialogFragment.class.getName()));
	}

	@Test
	public void aRequiredUpdateShowsDespiteTheDelayAndExitsTheApp() {
		// Minimum equal to latest makes the update required.
		serve("latest_version_code", 183, "minimum_version_code", 183);
		// A delay three days ahead holds back an optional prompt; a required one shows anyway.
		settings().putDate("check_for_updates_delay", new Date(System.currentTimeMillis() + 3 * DAY), true);
		final ApplicationListActivity list = resumeList();
		final AlertDialog update = dialog(list, UpdateApplicationDialogFragment.class);
		assertTrue(message(update).endsWith("is required to go on."));
		assertEquals("Exit", update.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// The Exit button ends the process with status 0 after finishing the list.
		assertEquals(Integer.valueOf(0), exitStatus(() -> click(update, AlertDialog.BUTTON_NEGATIVE)));
		assertTrue(list.isFinishing());
	}

	/** Runs the action and returns the status it exited the process with, null if it did not exit. */
	static Integer exitStatus(Runnable action) {
		// A one-slot array lets the anonymous manager hand the exit code back.
		final Integer[] status = {null};
		// The previous manager is kept so it can be restored, whatever the action does.
		final SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Both checkPermission overrides allow everything, so installing this manager and
			// anything the action does is not refused; only exits are stopped.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkPermission(Permission permission, Object context) {
			}

			@Override
			public void checkExit(int code) {
				// Records the code, then throws so the exit never happens and the action unwinds
				// to the catch below.
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			action.run();
		} catch (SecurityException e) {
			// the exit, stopped
		} finally {
			// Restored in finally, so an assertion failing inside the action cannot leave the
			// manager installed.
			System.setSecurityManager(previous);
		}
		// Stays null if the action returned without trying to exit.
		return status[0];
	}

	@Test
	public void anOlderProAppIsOfferedItsUpdate() throws Exception {
		// An installed pro app at 100 with 150 served: the pro app is behind.
		installPro(100);
		serve("latest_version_code", 150);
		final ApplicationListActivity list = resumeList();
		awaitLicence(list);
		assertEquals(LicenseChecker.UNLICENSED, LicenseChecker.lastResult.get());
		// Here the pro-app update dialog shows instead of the app's own update dialog.
		assertNull(list.getSupportFragmentManager().findFragmentByTag(UpdateApplicationDialogFragment.class.getName()));
		final AlertDialog update = dialog(list, UpdateLicenseDialogFragment.class);
		// No latest_version_name was served, so the message shows none before the code.
		assertEquals("Version  (150) is available.", message(update));
		click(update, AlertDialog.BUTTON_POSITIVE);
		// The store page opened is the pro app's.
		assertEquals("market://details?id=" + PRO, nextStarted(list).getDataString());
	}

	static void rateDue() {
		// A second in the past makes the rate prompt due.
		settings().putDate("show_rate_dialog_delay", new Date(System.currentTimeMillis() - 1000), true);
	}

	@Test
	public void theRatePromptWaitsAWeekThenRateNowOpensTheStoreForGood() {
		// the first look schedules the prompt a week ahead
		assertNull(resumeList().getSupportFragmentManager().findFragmentByTag(RateApplicationDialogFragment.class.getName()));
		assertTrue(settings().getDate("show_rate_dialog_delay").getTime() > System.currentTimeMillis() + 6 * DAY);

		rateDue();
		final ApplicationListActivity list = resumeList();
		final AlertDialog rate = dialog(list, RateApplicationDialogFragment.class);
		// Rate now opens the store page.
		click(rate, AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + list.getPackageName(), nextStarted(list).getDataString());
		rateDue();
		// After Rate now the prompt stays off even with its delay past.
		assertFalse(RateApplicationDialogFragment.shouldShowRateDialog());
	}

	@Test
	public void laterAsksAgainAfterTheNextWeekAndNeverStopsAsking() {
		rateDue();
		click(dialog(resumeList(), RateApplicationDialogFragment.class), AlertDialog.BUTTON_NEGATIVE);
		// Later moved the delay ahead, so the prompt is not due until the next week.
		assertFalse(RateApplicationDialogFragment.shouldShowRateDialog());
		rateDue();
		// Due again, the prompt shows once more; its neutral button ends the asking, so even a
		// past delay no longer makes it due.
		click(dialog(resumeList(), RateApplicationDialogFragment.class), AlertDialog.BUTTON_NEUTRAL);
		rateDue();
		assertFalse(RateApplicationDialogFragment.shouldShowRateDialog());
	}

	@Test
	public void aProFeatureOffersTheUpgradeOnTheStore() {
		// Favorites is a pro feature, so the unlicensed list offers the upgrade.
		final ApplicationListActivity list = drawer(ViewIds.navigation_favorites);
		final AlertDialog upgrade = dialog(list, UpgradeApplicationDialogFragment.class);
		assertEquals(list.getString(R.string.feature_unavailable), message(upgrade));
		// No video choice in this dialog.
		assertEquals(View.GONE, upgrade.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		click(upgrade, AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + PRO, nextStarted(list).getDataString());

		// The drawer's upgrade item opens the same store page directly, without a dialog.
		list.onNavigationItemSelected(list._navigationView.getMenu().findItem(ViewIds.navigation_upgrade));
		assertEquals("market://details?id=" + PRO, nextStarted(list).getDataString());
	}

	@Test
	public void theUpgradeAndUpdateScreensShowTheirDialogAndCloseWithIt() {
		// The screen is built from the intent saved in its PendingIntent, carrying the source
		// "widget" through to the dialog fragment.
		final UpgradeApplicationActivity upgrade = Robolectric.buildActivity(UpgradeApplicationActivity.class,
				shadowOf(UpgradeApplicationActivity.createUpgradePendingIntent(
						RuntimeEnvironment.getApplication(), "widget")).getSavedIntent()).setup().get();
		idle();
		assertEquals("widget", ((UpgradeApplicationDialogFragment) upgrade.getSupportFragmentManager()
				.findFragmentByTag(UpgradeApplicationDialogFragment.class.getName())).source);
		// Dismissing the dialog also finishes the screen that hosts it.
		click(dialog(upgrade, UpgradeApplicationDialogFragment.class), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(upgrade.isFinishing());

		// A newer version is served so the update screen has an update to offer.
		serve("latest_version_code", 183);
		final UpdateApplicationActivity update = Robolectric.buildActivity(UpdateApplicationActivity.class).setup().get();
		idle();
		click(dialog(update, UpdateApplicationDialogFragment.class), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(update.isFinishing());

		// The licence update screen likewise closes with its dialog.
		final UpdateLicenseActivity licence = Robolectric.buildActivity(UpdateLicenseActivity.class).setup().get();
		idle();
		click(dialog(licence, UpdateLicenseDialogFragment.class), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(licence.isFinishing());
	}
}
