/*
 * Robolectric tests exercise the lock gate in front of the app's screens and the flow that sets
 * its password. Each test writes the lock settings into shared preferences, starts a screen, and
 * takes the gate that screen requested for result from the application's queue. The result is not
 * delivered on its own, so back() pauses the caller, hands it the gate's result code and resumes
 * it. The authenticated flag is static, so tests set it and read it directly.
 */
package com.dalrimex.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;

import com.dalrimex.appmanager.activities.AuthenticationActivity;
import com.dalrimex.appmanager.activities.ClearTaskActivity;
import com.dalrimex.appmanager.activities.DeviceAdminActivity;
import com.dalrimex.appmanager.activities.KnoxSupportActivity;
import com.dalrimex.appmanager.activities.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.util.Date;

import app.activities.AuthenticatedActivity;
import app.base.BaseActivity;
import app.core.BaseApplication;
import app.resource.ids.ViewIds;
import app.settings.ApplicationSettings;
import app.settings.RemoteConfig;

/** The app lock: the password / fingerprint gate in front of every screen, and setting the password. */
public class AppLockTest extends AppTest {
	private final ApplicationSettings settings = BaseApplication.instance.getSettings();

	private void lockWith(String password, boolean biometrics) {
		// commit() writes synchronously, so the screens built next see the lock settings.
		settings.preferences.edit().putBoolean("use_password", true).putString("password", password)
				.putBoolean("use_biometrics", biometrics).commit();
	}

	/** Opens the gate the launcher asked for. */
	private static ActivityController<AuthenticationActivity> openGate(ShadowActivity.IntentForResult started) {
		// The gate must be AuthenticationActivity, requested with code 53298 and the Authenticate
		// mode; the default of -1 makes a missing mode extra fail.
		assertEquals(AuthenticationActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(53298, started.requestCode);
		assertEquals(AuthenticationActivity.Mode.Authenticate.code, started.intent.getIntExtra("com.dalrimex.appmanager.extra.MODE", -1));
		final ActivityController<AuthenticationActivity> gate = Robolectric.buildActivity(AuthenticationActivity.class, started.intent).setup();
		idle();
		return gate;
	}

	private static void enter(AuthenticationActivity gate, String password) {
		gate._passwordEditText.setText(password);
		// The positive button submits whatever the field holds, including an empty string.
		gate.findViewById(ViewIds.button_positive).performClick();
		idle();
	}

	/** Hands the gate's result back to the screen that asked, which then resumes. */
	private static void back(ActivityController<? extends Activity> caller, ShadowActivity.IntentForResult started, Activity gate) {
		assertTrue(gate.isFinishing());
		caller.pause();
		// Passes the gate's own result code with no data intent, the way the caller would receive
		// it.
		shadowOf(caller.get()).receiveResult(started.intent, shadowOf(gate).getResultCode(), null);
		// the platform resumes no finished activity
		if (!caller.get().isFinishing()) {
			caller.resume();
		}
		idle();
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static String nextScreen() {
		return next().intent.getComponent().getClassName();
	}

	private static ShadowActivity.IntentForResult next() {
		// Consumes the next start-for-result from the application's queue, or returns null when
		// none is pending.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
	}

	@Test
	public void lockedLauncherAsksForThePasswordBeforeAnyState() {
		lockWith("1234", false);
		final ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
		idle();
		assertFalse(AuthenticatedActivity.isAuthenticated());
		final ShadowActivity.IntentForResult started = next();
		final AuthenticationActivity gate = openGate(started).get();
		// While the gate is pending the launcher starts nothing else, so the launch states wait
		// behind it.
		assertNull(next());
		// Biometrics are off, so the gate begins at the password stage.
		assertEquals(AuthenticationActivity.Stage.AuthenticateWithPassword, gate.viewModel.stage.getValue());

		enter(gate, "4321");
		// A wrong password shows the invalid-password error and keeps the gate open.
		assertEquals(text(R.string.invalid_password), gate._passwordLayout.getError().toString());
		assertFalse(gate.isFinishing());

		enter(gate, "1234");
		// The same code that the fingerprint path sets on success further below.
		assertEquals(234908643, shadowOf(gate).getResultCode());
		back(launcher, started, gate);
		assertTrue(AuthenticatedActivity.isAuthenticated());
		// Once the result comes back, the launcher moves on to the screen of its first launch
		// state.
		assertEquals(KnoxSupportActivity.class.getName(), nextScreen());
	}

	@Test
	public void leavingTheGateOrTheRootEndsTheSession() {
		lockWith("1234", false);
		// the gate of the root screen is left: the app closes
		final ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
		idle();
		ShadowActivity.IntentForResult started = next();
		AuthenticationActivity gate = openGate(started).get();
		gate.onBackPressed();
		back(launcher, started, gate);
		// Leaving the gate of the task root finishes the launcher, leaves the session
		// unauthenticated, and starts nothing.
		assertTrue(launcher.get().isFinishing());
		assertFalse(AuthenticatedActivity.isAuthenticated());
		assertNull(next());

		// the gate of a screen further up the task: the whole task is cleared
		final ActivityController<DeviceAdminActivity> admin = Robolectric.buildActivity(DeviceAdminActivity.class);
		// Set before setup, so the screen already counts as not being the task root when it asks
		// for the gate.
		shadowOf(admin.get()).setIsTaskRoot(false);
		admin.setup();
		idle();
		started = next();
		gate = openGate(started).get();
		gate.onBackPressed();
		back(admin, started, gate);
		assertTrue(admin.get().isFinishing());
		final Intent clear = next().intent;
		assertEquals(ClearTaskActivity.class.getName(), clear.getComponent().getClassName());
		// Leaving the gate of a non-root screen finishes it and starts ClearTaskActivity with
		// exactly these two flags, which clears the whole task.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, clear.getFlags());

		// an authenticated session ends with back on the root screen
		AuthenticatedActivity.setAuthenticated(true);
		final LauncherActivity root = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		root.onBackPressed();
		// Back on the root screen resets the flag even though no gate is involved.
		assertFalse(AuthenticatedActivity.isAuthenticated());
	}

	@Test
	public void fiveMinutesWithoutInteractionAskAgain() {
		lockWith("1234", false);
		AuthenticatedActivity.setAuthenticated(true);
		// the process has fetched its remote config before, so the update check passes at once
		final RemoteConfig config = RemoteConfig.getInstance();
		config.config.fetch(0).addOnCompleteListener(config);
		idle();
		final ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
		idle();
		// Already authenticated, the launcher skips the gate and goes straight to the screen of
		// its first launch state.
		assertEquals(KnoxSupportActivity.class.getName(), nextScreen());

		launcher.pause();
		// 301000 ms is one second past five minutes, so the next resume counts as too long without
		// interaction.
		BaseActivity.lastInteraction.set(new Date(System.currentTimeMillis() - 301000L));
		launcher.resume();
		idle();
		// 53298 is the gate's request code, as openGate checks, so resuming asks for the gate
		// again.
		assertEquals(53298, next().requestCode);
	}

	@Test
	public void fingerprintComesFirstAndFallsBackToThePassword() {
		lockWith("1234", true);
		Robolectric.buildActivity(LauncherActivity.class).setup();
		idle();
		final ShadowActivity.IntentForResult started = next();
		AuthenticationActivity gate = openGate(started).get();
		// With biometrics on, the fingerprint stage comes first.
		assertEquals(AuthenticationActivity.Stage.AuthenticateWithFingerprint, gate.viewModel.stage.getValue());
		// A user-cancel error from the biometric prompt falls back to the password stage and its
		// hint.
		ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Password");
		idle();
		assertEquals(AuthenticationActivity.Stage.AuthenticateWithPassword, gate.viewModel.stage.getValue());
		assertEquals(text(R.string.enter_your_password), gate._passwordLayout.getHint().toString());

		gate = openGate(started).get();
		ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
		idle();
		// A successful fingerprint finishes the gate with the same result code as a correct
		// password.
		assertTrue(gate.isFinishing());
		assertEquals(234908643, shadowOf(gate).getResultCode());
	}

	@Test
	public void changingThePasswordNeedsItTwice() {
		// launch() starts the activity in ChangePassword mode, and the test reads its intent from
		// the application's queue.
		AuthenticationActivity.launch(RuntimeEnvironment.getApplication(), AuthenticationActivity.Mode.ChangePassword);
		final Intent intent = next().intent;
		final AuthenticationActivity screen = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
		assertEquals(text(R.string.enter_new_password), screen._passwordLayout.getHint().toString());

		enter(screen, "");
		// An empty password is rejected at the first step.
		assertEquals(text(R.string.invalid_password), screen._passwordLayout.getError().toString());
		enter(screen, "2468");
		// A valid first entry moves on to the confirmation step.
		assertEquals(text(R.string.confirm_new_password), screen._passwordLayout.getHint().toString());
		enter(screen, "2460");
		assertEquals(text(R.string.passwords_dont_match), screen._passwordLayout.getError().toString());
		// A mismatch shows an error and returns to the first step, and the lock stays off.
		assertEquals(text(R.string.enter_new_password), screen._passwordLayout.getHint().toString());
		assertFalse(AuthenticationActivity.isAuthenticationEnabled());

		enter(screen, "2468");
		// Two matching entries finish the screen, store the password and turn the lock on.
		enter(screen, "2468");
		assertTrue(screen.isFinishing());
		assertEquals("2468", settings.getPassword());
		assertTrue(AuthenticationActivity.isAuthenticationEnabled());
	}
}
