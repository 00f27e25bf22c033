/*
 * Records every activity created during a test through lifecycle callbacks registered before it,
 * and after it drives each still-alive activity through its remaining lifecycle steps and resets
 * the statics that the app and its libraries hold, two of them private library fields reached by
 * reflection. Subclasses also get main-looper helpers: idle runs work that is due now, waitFor
 * polls a condition while running it, and installApp registers a fake package with Robolectric's
 * shadow package manager.
 */
package com.dalrimex.appmanager;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.app.Application.ActivityLifecycleCallbacks;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;

import com.dalrimex.appmanager.activities.KnoxLicenseActivity;
import com.dalrimex.appmanager.activities.KnoxSupportActivity;
import com.dalrimex.appmanager.content.ApplicationWatcher;
import com.dalrimex.appmanager.room.AppManagerDatabase;
import com.dalrimex.appmanager.services.ComponentOperationService;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.activities.AuthenticatedActivity;
import app.licensing.LicenseCheckTask;
import app.licensing.LicenseChecker;
import app.settings.RemoteConfig;
import app.viewmodel.UpdateQueueViewModel;

/**
 * Base of the app's Robolectric tests. The app keeps process-wide state in static fields, which a
 * phone clears by starting a new process; Robolectric runs every test in one class loader, so each
 * test clears them when it ends, and the next test's application starts from scratch.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** The activities this test created: a phone destroys them with their process. */
	private final List<android.app.Activity> activities = new ArrayList<>();

	@Before
	public void trackActivities() {
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override public void onActivityCreated(android.app.Activity activity, Bundle state) { activities.add(activity); }
			@Override public void onActivityStarted(android.app.Activity activity) { }
			@Override public void onActivityResumed(android.app.Activity activity) { }
			@Override public void onActivityPaused(android.app.Activity activity) { }
			@Override public void onActivityStopped(android.app.Activity activity) { }
			@Override public void onActivitySaveInstanceState(android.app.Activity activity, Bundle state) { }
			// Removing on destroy keeps the list limited to activities still alive, so teardown
			// touches only those.
			@Override public void onActivityDestroyed(android.app.Activity activity) { activities.remove(activity); }
		});
	}

	@After
	public void resetProcessState() throws ReflectiveOperationException {
		// activities left running would go on observing the app's static state in later tests
		final Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		// Iterates a copy: callActivityOnDestroy calls back into onActivityDestroyed, which
		// removes from the list and would break iteration over the list itself.
		for (android.app.Activity activity : new ArrayList<>(activities)) {
			// Only ComponentActivity exposes a Lifecycle to read the state from; other activities
			// are left as they are.
			if (!(activity instanceof ComponentActivity)) {
				continue;
			}
			// The state is read once, before any step: a RESUMED activity is paused, stopped and
			// destroyed, a STARTED one stopped and destroyed, and a CREATED one only destroyed,
			// keeping the platform's order.
			final Lifecycle.State state = ((ComponentActivity) activity).getLifecycle().getCurrentState();
			if (state.isAtLeast(Lifecycle.State.RESUMED)) {
				instrumentation.callActivityOnPause(activity);
			}
			if (state.isAtLeast(Lifecycle.State.STARTED)) {
				instrumentation.callActivityOnStop(activity);
			}
			instrumentation.callActivityOnDestroy(activity);
		}
		// the static block queued the update check once; each application start queues its own states
		while (UpdateQueueViewModel.pendingUpdates.size() > 1) {
			// Removing from the end keeps entry 0, the one queued at class load; for example a
			// size of 4 after one application start drops to 1.
			UpdateQueueViewModel.pendingUpdates.remove(UpdateQueueViewModel.pendingUpdates.size() - 1);
		}
		// The flags and shared values the tests change are put back to unset ones, so the next
		// application starts without this test's licence, authentication or service state.
		AuthenticatedActivity.authenticated.set(false);
		KnoxSupportActivity.knoxSupported = false;
		KnoxLicenseActivity._activationDate = null;
		LicenseChecker.lastResult.set(LicenseChecker.CHECKING);
		ComponentOperationService.busy.setValue(Boolean.FALSE);
		LicenseCheckTask.licenseInstalled.set(false);
		// Nulling the singletons drops this test's instances, which hold this test's application.
		ApplicationWatcher.instance = null;
		RemoteConfig.instance = null;
		RemoteConfig.latestVersionCode.setValue(null);
		RemoteConfig.fetchStatus.setValue(null);
		// The database is closed before its reference is dropped, so its connection does not stay
		// open into the next test.
		if (AppManagerDatabase.instance != null) {
			AppManagerDatabase.instance.close();
			AppManagerDatabase.instance = null;
		}
		// androidx keeps the first application for the view models that need one
		final Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
		factory.setAccessible(true);
		// With sInstance null, the next request for the factory builds a new one on the current
		// application.
		factory.set(null, null);
		// Material's static snackbar queue would keep this test's last snackbar as the one showing
		final Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
		snackbars.setAccessible(true);
		snackbars.set(null, null);
	}

	/** Lets the snackbar showing time out: one queued behind it is held only weakly and may be collected. */
	protected static void snackbarTimesOut() {
		// idleFor moves the main looper's clock forward 5 seconds and runs the delayed tasks that
		// fall due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	/** Runs what the main looper has queued. */
	protected static void idle() {
		// idle runs only tasks due at the current clock time; delayed ones stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds: Room and the app's tasks work on background threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 1000 rounds of a 10 ms sleep, about 10 seconds plus the looper work, before
		// failing; a condition already true returns after one idle.
		for (int i = 0; i < 1000; i++) {
			idle();
			if (condition.call()) return;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * Installs an app on the host with the given activities; the first one is its launcher activity.
	 */
	protected static PackageInfo installApp(String packageName, String label, boolean system, String... activities) {
		final PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.name = label;
		// With nonLocalizedLabel set, the label is read without resources from the fake package.
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.enabled = true;
		// Only a system app gets FLAG_SYSTEM; otherwise the flags are cleared.
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		final PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(packageManager).installPackage(info);
		for (String name : activities) {
			// addActivityIfNotPresent hands back the registered ActivityInfo, which is then marked
			// exported and tied to this app's ApplicationInfo.
			final ActivityInfo activity = shadowOf(packageManager).addActivityIfNotPresent(new ComponentName(packageName, name));
			activity.exported = true;
			activity.applicationInfo = info.applicationInfo;
		}
		// Only the first activity gets the MAIN/LAUNCHER filter, so it alone resolves as the
		// launcher activity; an app installed with no activities gets none.
		if (activities.length > 0) {
			final IntentFilter launcher = new IntentFilter("android.intent.action.MAIN");
			launcher.addCategory("android.intent.category.LAUNCHER");
			shadowOf(packageManager).addIntentFilterForActivity(new ComponentName(packageName, activities[0]), launcher);
		}
		return info;
	}
}
