package com.dalrimex.appmanager;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dalrimex.appmanager.activities.KnoxLicenseActivity;
import com.dalrimex.appmanager.activities.KnoxSupportActivity;
import com.dalrimex.appmanager.content.ApplicationWatcher;
import com.dalrimex.appmanager.room.AppManagerDatabase;
import com.dalrimex.appmanager.services.ComponentOperationService;

import androidx.lifecycle.ViewModelProvider;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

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
	@After
	public void resetProcessState() throws ReflectiveOperationException {
		// the static block queued the update check once; each application start queues its own states
		while (UpdateQueueViewModel.pendingUpdates.size() > 1) {
			UpdateQueueViewModel.pendingUpdates.remove(UpdateQueueViewModel.pendingUpdates.size() - 1);
		}
		AuthenticatedActivity.authenticated.set(false);
		KnoxSupportActivity.knoxSupported = false;
		KnoxLicenseActivity._activationDate = null;
		LicenseChecker.lastResult.set(LicenseChecker.CHECKING);
		ComponentOperationService.busy.postValue(Boolean.FALSE);
		LicenseCheckTask.licenseInstalled.set(false);
		ApplicationWatcher.instance = null;
		RemoteConfig.instance = null;
		RemoteConfig.latestVersionCode.setValue(null);
		if (AppManagerDatabase.instance != null) {
			AppManagerDatabase.instance.close();
			AppManagerDatabase.instance = null;
		}
		// androidx keeps the first application for the view models that need one
		final Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
		factory.setAccessible(true);
		factory.set(null, null);
	}

	/** Runs what the main looper has queued. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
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
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.enabled = true;
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		final PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(packageManager).installPackage(info);
		for (String name : activities) {
			final ActivityInfo activity = shadowOf(packageManager).addActivityIfNotPresent(new ComponentName(packageName, name));
			activity.exported = true;
			activity.applicationInfo = info.applicationInfo;
		}
		if (activities.length > 0) {
			final IntentFilter launcher = new IntentFilter("android.intent.action.MAIN");
			launcher.addCategory("android.intent.category.LAUNCHER");
			shadowOf(packageManager).addIntentFilterForActivity(new ComponentName(packageName, activities[0]), launcher);
		}
		return info;
	}
}
