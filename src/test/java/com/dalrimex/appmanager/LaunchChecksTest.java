/*
 * Drives the launcher through its chain of check screens and asserts each hand-off. The launcher
 * shows a status line, starts the next check screen for a result, and acts on what that screen
 * returns. launch and startLauncher build the launcher, next reads the platform's record of
 * started activities, open builds the requested screen from that recorded intent, and back pauses
 * the launcher, delivers the screen's result and resumes it unless it is finishing. Each test must
 * call next once per started screen, in order, because that record is shared by every activity and
 * each call consumes one entry.
 */
package com.dalrimex.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalrimex.appmanager.activities.ApplicationListActivity;
import com.dalrimex.appmanager.activities.CheckForUpdatesActivity;
import com.dalrimex.appmanager.activities.DeviceAdminActivity;
import com.dalrimex.appmanager.activities.KnoxLicenseActivity;
import com.dalrimex.appmanager.activities.KnoxSupportActivity;
import com.dalrimex.appmanager.activities.LauncherActivity;
import com.dalrimex.appmanager.activities.UninstallActivity;
import com.dalrimex.appmanager.receivers.AdminReceiver;
import com.samsung.android.knox.EnterpriseDeviceManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.activities.AuthenticatedActivity;
import app.core.BaseApplication;
import app.resource.ids.ViewIds;
import app.settings.RemoteConfig;

/** What the launcher walks through at every start: update check, Knox support, device admin, Knox licence. */
public class LaunchChecksTest extends AppTest {
	/**
	 * The test application: admin grants, broadcasts and string lookups all go through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * RemoteConfig.latestVersionCode is static and outlives a test; clearing it keeps a version
	 * fetched in one test from deciding another test's update check.
	 */
	@After
	public void forgetFetchedVersion() {
		RemoteConfig.latestVersionCode.setValue(null);
	}

	/**
	 * Marks AdminReceiver as an active admin in the shadow policy manager, so the launcher's
	 * device admin state passes without showing its screen.
	 */
	private void grantAdmin() {
		shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(app, AdminReceiver.class));
	}

	/** Remote config's server holds these version codes; the next fetch brings them. */
	private static RemoteConfig serverHas(long latest, long minimum) {
		// Starting from RemoteConfig.defaults keeps every key other than the two version codes at
		// its usual value.
		final HashMap<String, Object> values = new HashMap<>(RemoteConfig.defaults);
		values.put("latest_version_code", latest);
		values.put("minimum_version_code", minimum);
		final RemoteConfig config = RemoteConfig.getInstance();
		// The map replaces the config's defaults, so serverHas(183, 0) means a newer version with
		// no required minimum, while serverHas(190, 185) also sets a minimum.
		config.config.setDefaultsAsync(values);
		return config;
	}

	/** A fresh start of the launcher: its update check is reached before the start's fetch has completed. */
	private static ActivityController<LauncherActivity> launch() {
		// setup() runs create, start, resume and visible in one go; idle() follows so the
		// launcher's first state can post its request for a check screen.
		final ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
		idle();
		return launcher;
	}

	/** Starts the launcher and passes its update check: the start's fetch brings no newer version, so its screen lets the launch go on. */
	private ActivityController<LauncherActivity> startLauncher() {
		final ActivityController<LauncherActivity> launcher = launch();
		// The status text is the visible sign of which state the launcher is checking.
		assertEquals(app.getString(R.string.checking_for_updates), status(launcher.get()));
		// Consumes the launcher's request for CheckForUpdatesActivity, so the next call to next()
		// sees what comes after it.
		final ShadowActivity.IntentForResult started = next();
		final CheckForUpdatesActivity check = open(CheckForUpdatesActivity.class, started).get();
		// RESULT_OK: with the default values served, no newer version arrives, so the check lets
		// the launch go on.
		assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
		back(launcher, started, check);
		return launcher;
	}

	/** The next activity anyone started (the platform's record is global). */
	private static ShadowActivity.IntentForResult next() {
		// Each call removes the entry it returns: two calls in a row give two different starts,
		// and null means nothing else was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
	}

	private static String nextScreen() {
		// If nothing was started, next() returns null and this throws a NullPointerException,
		// failing the test at this call.
		return next().intent.getComponent().getClassName();
	}

	private static String status(LauncherActivity launcher) {
		// Reads the launcher's status line by its view id.
		return ((TextView) launcher.findViewById(ViewIds.textview_status)).getText().toString();
	}

	/** Starts the screen of the state the launcher asked for, as the platform does. */
	private static <T extends Activity> ActivityController<T> open(Class<T> type, ShadowActivity.IntentForResult started) {
		// Checks the target class and the request code 9234 before building, so a wrong request
		// fails here rather than at a later result.
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		assertEquals(9234, started.requestCode);
		// Built from the very intent the launcher sent, so any extras it carried reach the screen.
		final ActivityController<T> controller = Robolectric.buildActivity(type, started.intent).setup();
		idle();
		return controller;
	}

	/** Hands the finished screen's result back to the launcher, which then resumes. */
	private static void back(ActivityController<LauncherActivity> launcher, ShadowActivity.IntentForResult started, Activity screen) {
		// A screen reports its result by finishing; one still open has no final result code to
		// hand back.
		assertTrue(screen.isFinishing());
		// The launcher is paused before the result arrives and resumed after it, the order in
		// which the platform delivers results to an activity.
		launcher.pause();
		// Passes the screen's result code and result intent through unchanged; the launcher picks
		// its next state from them.
		shadowOf(launcher.get()).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		// the platform resumes no finished activity
		if (!launcher.get().isFinishing()) {
			launcher.resume();
		}
		// Lets whatever the launcher posted on resume run, such as starting its next screen.
		idle();
	}

	/**
	 * Clicks a button of the most recent dialog shown anywhere in the test, then idles so the
	 * click's listeners and any start they make are settled.
	 */
	private static void clickDialogButton(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		idle();
	}

	/**
	 * Depth-first search of the view tree for a TextView that is shown and carries exactly this
	 * text; used for error messages whose view has no known id.
	 */
	private static boolean shows(View view, CharSequence text) {
		// isShown() also requires every ancestor to be visible, so a hidden view carrying the text
		// does not count.
		if (view instanceof TextView && view.isShown() && text.toString().equals(((TextView) view).getText().toString())) {
			return true;
		}
		// Only groups have children to search; any other view that failed the test above ends its
		// branch.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void launcherWalksTheStatesToTheApplicationList() {
		// Granting admin first leaves three screens to walk: update check, Knox support and Knox
		// licence.
		grantAdmin();
		final ActivityController<LauncherActivity> launcher = startLauncher();
		// no password: the session counts as authenticated; no newer version: the update check lets the launch go on
		assertTrue(AuthenticatedActivity.isAuthenticated());
		assertEquals(app.getString(R.string.checking_samsung_knox_support), status(launcher.get()));
		// One variable is reused for each screen, since next() has already consumed the previous
		// request.
		ShadowActivity.IntentForResult started = next();
		final KnoxSupportActivity support = open(KnoxSupportActivity.class, started).get();
		assertEquals(Activity.RESULT_OK, shadowOf(support).getResultCode());
		back(launcher, started, support);

		// device admin is active, so its state passes without its screen
		assertEquals(app.getString(R.string.checking_samsung_knox_license), status(launcher.get()));
		started = next();
		final KnoxLicenseActivity license = open(KnoxLicenseActivity.class, started).get();
		// the licence server's answer: activated
		app.sendBroadcast(new Intent("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS")
				.putExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", 0)
				.putExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_RESULT_TYPE", 800));
		// The licence screen receives the broadcast while idling and finishes with RESULT_OK.
		idle();
		assertEquals(Activity.RESULT_OK, shadowOf(license).getResultCode());
		back(launcher, started, license);

		// After the last check the launcher finishes itself and starts the application list, and
		// nothing else is started after it.
		assertTrue(launcher.get().isFinishing());
		assertEquals(ApplicationListActivity.class.getName(), nextScreen());
		assertNull(next());
	}

	@Test
	public void newerVersionShowsTheUpdateDialogAndLaterGoesOn() {
		// Latest 183 and minimum 0: newer but not required, so the dialog offers a way to wait.
		serverHas(183, 0);
		final ActivityController<LauncherActivity> launcher = launch();
		assertEquals(app.getString(R.string.checking_for_updates), status(launcher.get()));
		final ShadowActivity.IntentForResult started = next();
		final CheckForUpdatesActivity check = open(CheckForUpdatesActivity.class, started).get();
		// The dialog's message names the new version code in brackets.
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("(183)"));

		// The negative button postpones the update: the check still returns RESULT_OK and stores a
		// delay date in the settings.
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
		final Calendar sixDays = Calendar.getInstance();
		sixDays.add(Calendar.DAY_OF_YEAR, 6);
		// The stored delay must lie more than six days ahead, about a week; a delay of one day
		// would fail here.
		assertTrue(BaseApplication.instance.getSettings().getDate("check_for_updates_delay").after(sixDays.getTime()));
		back(launcher, started, check);
		// Postponing does not end the launch: the next screen is Knox support.
		assertFalse(launcher.get().isFinishing());
		assertEquals(KnoxSupportActivity.class.getName(), nextScreen());
	}

	@Test
	public void requiredUpdateOpensTheStoreAndEndsTheLaunch() {
		// a process that has already fetched decides at once
		final RemoteConfig config = serverHas(190, 185);
		// Fetching with a minimum interval of 0 and RemoteConfig as the completion listener loads
		// 190 and 185 before the launch, so the check screen can decide at once.
		config.config.fetch(0).addOnCompleteListener(config);
		idle();
		final ActivityController<LauncherActivity> launcher = launch();
		final ShadowActivity.IntentForResult started = next();
		final CheckForUpdatesActivity check = open(CheckForUpdatesActivity.class, started).get();
		// The positive button opens the store.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// The store is reached through an ACTION_VIEW intent, the next start after the launcher's
		// own request.
		assertEquals(Intent.ACTION_VIEW, next().intent.getAction());
		// RESULT_CANCELED from the check makes the launcher finish instead of going on.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(check).getResultCode());
		back(launcher, started, check);
		assertTrue(launcher.get().isFinishing());
		assertNull(next());
	}

	/** A device without Knox: the SDK hands out no device manager. */
	@Implements(EnterpriseDeviceManager.class)
	public static class ShadowNoKnox {
		/**
		 * Replaces the static getInstance for every caller in the test, so KnoxSupportActivity
		 * gets a null manager.
		 */
		@Implementation
		protected static EnterpriseDeviceManager getInstance(Context context) {
			return null;
		}
	}

	/**
	 * The shadow applies to this test only; the update check runs before it matters.
	 */
	@Test
	@Config(shadows = ShadowNoKnox.class)
	public void withoutKnoxTheNotSupportedDialogEndsTheLaunch() {
		final ActivityController<LauncherActivity> launcher = startLauncher();
		final ShadowActivity.IntentForResult started = next();
		final KnoxSupportActivity support = open(KnoxSupportActivity.class, started).get();
		// While the not-supported dialog is up, the support screen stays open.
		assertFalse(support.isFinishing());
		assertEquals(app.getString(R.string.samsung_knox_not_supported),
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

		// Dismissing the dialog cancels the screen, and with it the launch.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(support).getResultCode());
		back(launcher, started, support);
		assertTrue(launcher.get().isFinishing());
		assertNull(next());
	}

	@Test
	public void deviceAdminScreenAsksForAdminAndReportsTheGrant() {
		// With the static flag set, the Knox support state passes without its screen; admin is not
		// granted, so its screen comes next.
		KnoxSupportActivity.knoxSupported = true;
		final ActivityController<LauncherActivity> launcher = startLauncher();
		assertEquals(app.getString(R.string.checking_device_admin), status(launcher.get()));
		final ShadowActivity.IntentForResult started = next();
		final DeviceAdminActivity admin = open(DeviceAdminActivity.class, started).get();

		// Asks the system for admin with ACTION_ADD_DEVICE_ADMIN, naming AdminReceiver and an
		// explanation string.
		admin.findViewById(ViewIds.button_positive).performClick();
		final ShadowActivity.IntentForResult request = next();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
		assertEquals(new ComponentName(app, AdminReceiver.class), request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		assertEquals(app.getString(R.string.admin_receiver_description), request.intent.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));
		// Admin is granted before RESULT_OK is delivered, so the admin screen sees it active when
		// the result arrives.
		grantAdmin();
		shadowOf(admin).receiveResult(request.intent, Activity.RESULT_OK, null);
		idle();
		assertEquals(Activity.RESULT_OK, shadowOf(admin).getResultCode());
		back(launcher, started, admin);
		// With admin granted, the launcher moves on to the licence screen.
		assertEquals(KnoxLicenseActivity.class.getName(), nextScreen());

		// The uninstall menu item still starts UninstallActivity from the admin screen.
		shadowOf(admin).clickMenuItem(ViewIds.menu_uninstall);
		assertEquals(UninstallActivity.class.getName(), nextScreen());
	}

	@Test
	public void deviceAdminRefusalsShowTheErrorAndBackCancelsTheLaunch() {
		KnoxSupportActivity.knoxSupported = true;
		final ActivityController<LauncherActivity> launcher = startLauncher();
		final ShadowActivity.IntentForResult started = next();
		final DeviceAdminActivity admin = open(DeviceAdminActivity.class, started).get();
		final String error = app.getString(R.string.error_requesting_device_admin);

		// the user declines on the system's admin screen
		admin.findViewById(ViewIds.button_positive).performClick();
		// The cancelled request leaves the screen open, with the error shown inside its
		// coordinator layout.
		shadowOf(admin).receiveResult(next().intent, Activity.RESULT_CANCELED, null);
		idle();
		assertTrue(shows(admin._coordinatorLayout, error));
		assertFalse(admin.isFinishing());

		// Back is how the user gives up: the screen returns RESULT_CANCELED and the launcher
		// finishes.
		admin.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(admin).getResultCode());
		back(launcher, started, admin);
		assertTrue(launcher.get().isFinishing());

		// a device with no screen to grant admin
		shadowOf(app).checkActivities(true);
		// Built without a launcher intent, since only its error handling is checked.
		final DeviceAdminActivity other = Robolectric.buildActivity(DeviceAdminActivity.class).setup().get();
		other.findViewById(ViewIds.button_positive).performClick();
		idle();
		assertTrue(shows(other._coordinatorLayout, error));
	}

	@Test
	public void adminReceiverWarnsBeforeAdminIsRemoved() {
		// A one-slot array lets the anonymous receiver hand its value back to the test method.
		final Bundle[] result = new Bundle[1];
		// Sent ordered with a final receiver: AdminReceiver runs first and fills the result
		// extras, then the final receiver reads them; getResultExtras(false) creates no empty
		// bundle.
		app.sendOrderedBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLE_REQUESTED)
				.setComponent(new ComponentName(app, AdminReceiver.class)), null, new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						result[0] = getResultExtras(false);
					}
				}, null, Activity.RESULT_OK, null, null);
		idle();
		assertEquals(app.getString(R.string.admin_receiver_uninstall),
				result[0].getCharSequence(DeviceAdminReceiver.EXTRA_DISABLE_WARNING).toString());
	}

	@Test
	public void knoxLicenceRefusalIsShownAndCleared() {
		KnoxSupportActivity.knoxSupported = true;
		grantAdmin();
		final ActivityController<LauncherActivity> launcher = startLauncher();
		final ShadowActivity.IntentForResult started = next();
		final KnoxLicenseActivity license = open(KnoxLicenseActivity.class, started).get();
		// The error card stays hidden until an activation has failed.
		assertEquals(View.GONE, license._errorCardView.getVisibility());

		// Pressing activate swaps the content for the activating layout at once; idling then lets
		// the licence request answer.
		license.findViewById(ViewIds.button_positive).performClick();
		assertEquals(View.VISIBLE, license._activatingLayout.getVisibility());
		assertEquals(View.GONE, license._contentLayout.getVisibility());
		idle();
		// the licence server refuses: the screen stays, with the refusal and its code
		assertEquals(View.GONE, license._activatingLayout.getVisibility());
		assertEquals(View.VISIBLE, license._contentLayout.getVisibility());
		assertEquals(View.VISIBLE, license._errorCardView.getVisibility());
		// The refusal's message is followed by its code in brackets: code 201 gives the message
		// plus " [201]".
		assertEquals(app.getString(R.string.activate_knox_error_invalid_license) + " [201]", license._errorTextView.getText().toString());
		assertFalse(license.isFinishing());
		// A refusal starts no other screen.
		assertNull(next());

		// Clearing the error hides the card and empties its text.
		license.findViewById(R.id.button_clear_error).performClick();
		assertEquals(View.GONE, license._errorCardView.getVisibility());
		assertEquals("", license._errorTextView.getText().toString());

		shadowOf(license).clickMenuItem(ViewIds.menu_uninstall);
		assertEquals(UninstallActivity.class.getName(), nextScreen());
		// Back on the licence screen cancels it, so the launcher finishes.
		license.onBackPressed();
		back(launcher, started, license);
		assertTrue(launcher.get().isFinishing());
	}

	@Test
	public void knoxLicenceResultBroadcastsAreReadByTheirRules() {
		KnoxSupportActivity.knoxSupported = true;
		grantAdmin();
		startLauncher();
		// The launcher's controller is not kept, as only the licence screen is checked.
		final KnoxLicenseActivity license = open(KnoxLicenseActivity.class, next()).get();

		// the legacy action, with a code that has its own message
		app.sendBroadcast(new Intent("edm.intent.action.license.status").putExtra("edm.intent.extra.license.errorcode", 501));
		// Each broadcast's result replaces the error text left by the previous one.
		idle();
		assertEquals(app.getString(R.string.activate_knox_error_network_disconnected) + " [501]", license._errorTextView.getText().toString());
		// no error, but no activation result either: nothing happens
		app.sendBroadcast(new Intent("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS")
				.putExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", 0));
		idle();
		// The unchanged text shows the broadcast without a result type was ignored.
		assertEquals(app.getString(R.string.activate_knox_error_network_disconnected) + " [501]", license._errorTextView.getText().toString());
		assertFalse(license.isFinishing());
		// no error code at all reads as an unknown error, shown without a code
		app.sendBroadcast(new Intent("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS"));
		idle();
		// The unknown-error message has no bracketed code appended.
		assertEquals(app.getString(R.string.activate_knox_error_unknown), license._errorTextView.getText().toString());
		// the legacy action's activation closes the screen for the launcher to go on
		app.sendBroadcast(new Intent("edm.intent.action.license.status")
				.putExtra("edm.intent.extra.license.errorcode", 0).putExtra("edm.intent.extra.license.result_type", 800));
		idle();
		// Activation finishes the screen with RESULT_OK.
		assertTrue(license.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(license).getResultCode());
	}

	@Test
	public void knoxLicenceScreenWarnsOfflineAndClosesOnceLicensed() {
		// With no networks, the screen finds no connection on create, so it shows the offline
		// message and stays open.
		shadowOf(app.getSystemService(ConnectivityManager.class)).clearAllNetworks();
		final ActivityController<KnoxLicenseActivity> controller = Robolectric.buildActivity(KnoxLicenseActivity.class).setup();
		final KnoxLicenseActivity license = controller.get();
		assertEquals(app.getString(R.string.you_must_be_connected_to_the_internet), license._errorTextView.getText().toString());
		assertFalse(license.isFinishing());

		// activated two minutes ago at most: licensed without asking the policy
		KnoxLicenseActivity._activationDate = new Date();
		// Pause and resume run the screen's resume check again; it now sees the recent activation
		// date and finishes with RESULT_OK.
		controller.pause().resume();
		assertTrue(license.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(license).getResultCode());
	}
}
