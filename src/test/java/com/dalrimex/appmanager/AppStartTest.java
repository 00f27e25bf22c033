/*
 * Starts the app under Robolectric and checks what the application's onCreate leaves behind and
 * what the launcher activity does on its first and later launches. The counts asserted here hold
 * per test only because AppTest trims the static update queue back to its single class-load entry
 * after every test, so each fresh application start adds its three states on top of one.
 */
package com.dalrimex.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.dalrimex.appmanager.activities.CheckForUpdatesActivity;
import com.dalrimex.appmanager.activities.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.core.BaseApplication;
import app.resource.ids.ViewIds;
import app.settings.ApplicationSettings;
import app.tasks.ComponentOperationTaskFactory;
import app.viewmodel.UpdateQueueViewModel;

/** The app's start: the manifest's application and its launcher activity. */
public class AppStartTest extends AppTest {
	@Test
	public void applicationSetsUpEverythingOnCreate() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof SamsungApplication);
		// the update check, then Knox support, device admin and Knox licence
		assertEquals(4, UpdateQueueViewModel.pendingUpdates.size());
		final NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		assertFalse(notifications.getNotificationChannels().isEmpty());
		final ApplicationSettings settings = BaseApplication.instance.getSettings();
		// Version 2 is the notification channel version the application stores after creating its
		// channels, so the channel check above and this value go together.
		assertEquals(2, settings.getInt("notification_channel_version", 0));
		// The night mode follows the stored theme: ordinal 0 maps to MODE_NIGHT_NO and every other
		// ordinal to MODE_NIGHT_YES.
		assertEquals(settings.getTheme().ordinal() == 0 ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES,
				AppCompatDelegate.getDefaultNightMode());
		assertNotNull(ComponentOperationTaskFactory.instance);
	}

	@Test
	public void launcherShowsTheFirstStateAndStartsItsScreen() {
		final LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// The status text and the started activity come from work the launcher posts to the main
		// looper, so it is run before reading them.
		idle();
		assertEquals("Checking for updates", ((TextView) activity.findViewById(ViewIds.textview_status)).getText().toString());
		// The launcher starts the next screen for a result, so the started intent is read with its
		// request code.
		final ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CheckForUpdatesActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(9234, started.requestCode);
	}

	@Test
	public void firstLaunchStoresTheChangelogVersionOnce() {
		final ApplicationSettings settings = BaseApplication.instance.getSettings();
		Robolectric.buildActivity(LauncherActivity.class).setup();
		// A first launch writes the changelog version code 182 and clears is_first_launch.
		assertEquals(182, settings.getInt("changelog_version_code", 0));
		assertFalse(settings.getBoolean("is_first_launch", true));

		// commit writes synchronously, so the changed value is in place before the second launch;
		// that launch is no longer a first one and leaves 200 as it found it.
		settings.preferences.edit().putInt("changelog_version_code", 200).commit();
		Robolectric.buildActivity(LauncherActivity.class).setup();
		assertEquals(200, settings.getInt("changelog_version_code", 0));
	}
}
