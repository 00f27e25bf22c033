/*
 * Drives the settings screens of SettingsActivity, the security, widget and development screens,
 * and the widget colour dialog through Robolectric, checking what each tap stores or starts. A
 * test builds an activity with openSettings, which can name a sub-screen fragment in an extra. It
 * taps rows with click, which finds the preference in the current screen's list, lays that list
 * out and clicks the bound row view. It picks dialog entries with choose, and reads results back
 * through settings() or from the intents Robolectric records. Static state that outlives a test
 * (the logging flag, AppCompat's delegates and night mode) is put back by resetLogging and
 * forgetActivitiesAndNightMode.
 */
package com.dalrimex.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.dalrimex.appmanager.activities.AboutActivity;
import com.dalrimex.appmanager.activities.ApplicationListActivity;
import com.dalrimex.appmanager.activities.AuthenticationActivity;
import com.dalrimex.appmanager.activities.ConfigureApplicationsWidgetActivity;
import com.dalrimex.appmanager.activities.DevelopmentActivity;
import com.dalrimex.appmanager.activities.HelpActivity;
import com.dalrimex.appmanager.activities.SettingsActivity;
import com.dalrimex.appmanager.activities.UpgradeApplicationActivity;
import com.dalrimex.appmanager.models.Theme;
import com.dalrimex.appmanager.receivers.ApplicationsWidgetProvider;
import com.dalrimex.appmanager.widgets.ColorPicker;

import java.lang.reflect.Field;
import java.util.Collection;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.core.BaseApplication;
import app.dialogs.RateApplicationDialogFragment;
import app.dialogs.UpdateApplicationDialogFragment;
import app.dialogs.UpdateLicenseDialogFragment;
import app.dialogs.UpgradeApplicationDialogFragment;
import app.fragments.PrivacyPolicyFragment;
import app.licensing.LicenseChecker;
import app.logging.LogDispatcher;
import app.report.ServiceUtils;
import app.resource.ids.ViewIds;
import app.settings.ApplicationSettings;

/** Settings, its sub-screens, the development options and the colour preference. */
public class SettingsTest extends AppTest {
	/**
	 * Runs after every test because LogDispatcher.enabled is static, so debug logging switched on
	 * in developmentOptionsRunTheirActions would otherwise stay on for later tests.
	 */
	@After
	public void resetLogging() {
		LogDispatcher.enabled.set(false);
	}

	private static ApplicationSettings settings() {
		// Goes through the application instance on each call, so a read sees whatever the activity
		// under test has just written.
		return BaseApplication.instance.getSettings();
	}

	static PreferenceFragmentCompat screen(FragmentActivity activity) {
		// The screen is whichever fragment sits in the primary content container, and navigating
		// to a sub-screen replaces it, so callers fetch it again after each tap instead of keeping
		// an old reference.
		return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(ViewIds.primary_content);
	}

	private static Preference find(PreferenceGroup group, String keyOrTitle) {
		// Scans only the group's direct children, not nested groups, and matches either the key or
		// the title text; it returns null when nothing matches, which tests use to assert that an
		// entry is absent.
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			final Preference p = group.getPreference(i);
			if (keyOrTitle.equals(p.getKey()) || keyOrTitle.equals(String.valueOf(p.getTitle()))) return p;
		}
		return null;
	}

	/** Taps the row of the preference with this key or title in the screen's list. */
	static Preference click(PreferenceFragmentCompat fragment, String keyOrTitle) {
		final Preference preference = find(fragment.getPreferenceScreen(), keyOrTitle);
		// The key or title is the assertion message, so a test that asks for a row that isn't
		// there fails with the row's name.
		assertNotNull(keyOrTitle, preference);
		final RecyclerView list = fragment.getListView();
		// The adapter maps the preference to its row position, but an off-screen row has no view
		// holder, so the list is scrolled there and then measured and laid out at a fixed 480 by
		// 2000 pixels to bind the row before it is looked up.
		final int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(preference);
		list.scrollToPosition(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		// Clicking the row view goes through the preference's own click handling, the same path as
		// a user's tap, so fragment navigation, dialogs and listeners all run; idle then lets
		// their posted work finish.
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
		idle();
		return preference;
	}

	/** Picks an entry of the latest single-choice dialog. */
	private static void choose(int position) {
		// Assumes the latest dialog is an AlertDialog with a list; passing the position as both
		// position and id fires the dialog's item listener as a tap on that entry would.
		final ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		list.performItemClick(null, position, position);
		idle();
	}

	private static SettingsActivity openSettings(Class<?> fragment) {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
		// The extra carries a class name, and null leaves it out;
		// fragmentExtraOpensThatScreenAndAnythingElseTheGeneralOne shows that a class the activity
		// doesn't offer falls back to the general screen.
		if (fragment != null) intent.putExtra("com.dalrimex.appmanager.extra.FRAGMENT", fragment.getName());
		// setup runs the activity through create, start, resume and visible, so the screen
		// fragment is attached and listed before the caller looks for rows.
		final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	@Test
	public void settingsOpenFromTheDrawerAndNestSubScreens() {
		// The drawer's settings item only records a started intent under Robolectric, so that
		// intent is replayed into a newly built SettingsActivity.
		final ApplicationListActivity list = Robolectric.buildActivity(ApplicationListActivity.class).setup().get();
		final NavigationView drawer = list.findViewById(ViewIds.navigation_view);
		drawer.getMenu().performIdentifierAction(ViewIds.navigation_settings, 0);
		final Intent started = shadowOf(list).getNextStartedActivity();
		final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
		idle();
		assertEquals("Settings", activity.getTitle().toString());
		// Tapping Security replaces the general screen with the security fragment, and the
		// activity title follows the screen.
		click(screen(activity), "Security");
		assertTrue(screen(activity) instanceof SettingsActivity.SecuritySettingsFragment);
		assertEquals("Security", activity.getTitle().toString());

		// Navigating up pops back to the general screen instead of finishing the activity, as the
		// isFinishing check confirms.
		activity.onSupportNavigateUp();
		idle();
		assertTrue(screen(activity) instanceof SettingsActivity.SettingsFragment);
		assertEquals("Settings", activity.getTitle().toString());
		assertFalse(activity.isFinishing());

		shadowOf(activity).clickMenuItem(ViewIds.menu_help);
		assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fragmentExtraOpensThatScreenAndAnythingElseTheGeneralOne() {
		assertTrue(screen(openSettings(SettingsActivity.UserInterfaceSettingsFragment.class))
				instanceof SettingsActivity.UserInterfaceSettingsFragment);
		// PrivacyPolicyFragment isn't one of the activity's settings screens, so the extra is
		// ignored and the general screen opens.
		assertTrue(screen(openSettings(PrivacyPolicyFragment.class)) instanceof SettingsActivity.SettingsFragment);
	}

	/**
	 * A theme change recreates every activity AppCompat knows, those of earlier tests too, which
	 * Robolectric never destroys: it forgets them, and the night mode goes back to the app's default.
	 */
	private static void forgetActivitiesAndNightMode() throws ReflectiveOperationException {
		// sActivityDelegates is AppCompat's private static set of live delegates; clearing it
		// through reflection keeps the theme change from trying to recreate activities of earlier
		// tests.
		final Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
		delegates.setAccessible(true);
		((Collection<?>) delegates.get(null)).clear();
		// The theme test expects "Night" as the first summary, and this test-side default supplies
		// it.
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
	}

	@Test
	public void themeIsAppliedAtOnceAndLanguageStored() throws ReflectiveOperationException {
		// Called before the test so it starts with no stale delegates, and again at its end to
		// undo the Day choice for later tests.
		forgetActivitiesAndNightMode();
		final SettingsActivity activity = openSettings(SettingsActivity.UserInterfaceSettingsFragment.class);
		final Preference theme = click(screen(activity), "theme");
		assertEquals("Night", theme.getSummary().toString());
		// The list position passed is Theme.Day's ordinal, so the test relies on the theme entries
		// being listed in enum order.
		choose(Theme.Day.ordinal());
		assertEquals(Theme.Day, settings().getTheme());
		// Choosing Day changes AppCompat's global night mode at once, with no restart of the app.
		assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

		// A freshly built screen reads the stored theme, which is why its summary now says "Day".
		final SettingsActivity recreated = openSettings(SettingsActivity.UserInterfaceSettingsFragment.class);
		assertEquals("Day", find(screen(recreated).getPreferenceScreen(), "theme").getSummary().toString());
		final Preference language = click(screen(recreated), "language");
		// Entry 0 of the language list is stored as "en" and shown as "English" in the row's
		// summary.
		choose(0);
		assertEquals("en", settings().getString("language", null));
		assertEquals("English", language.getSummary().toString());
		forgetActivitiesAndNightMode();
	}

	@Test
	public void passwordNeedsTheProLicence() {
		final SettingsActivity activity = openSettings(SettingsActivity.SecuritySettingsFragment.class);
		// Without a licensed result the switch stays off, nothing is stored, the upgrade dialog is
		// added under its class name as tag, and no authentication screen starts.
		final SwitchPreferenceCompat usePassword = (SwitchPreferenceCompat) click(screen(activity), "use_password");
		assertFalse(usePassword.isChecked());
		assertFalse(settings().getBoolean("use_password", false));
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(UpgradeApplicationDialogFragment.class.getName()));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void appLockIsSetChangedAndTurnedOff() {
		// LicenseChecker.lastResult is static, and LICENSED lets the switch go on to
		// AuthenticationActivity instead of the upgrade offer.
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		final SettingsActivity activity = openSettings(SettingsActivity.SecuritySettingsFragment.class);
		final Preference password = find(screen(activity).getPreferenceScreen(), "password");
		assertEquals("No password set", password.getSummary().toString());

		click(screen(activity), "use_password");
		final Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AuthenticationActivity.class.getName(), started.getComponent().getClassName());
		final AuthenticationActivity authentication = Robolectric.buildActivity(AuthenticationActivity.class, started).setup().get();
		// The same password is submitted twice through the positive button; only after both
		// submissions is it stored and use_password turned on.
		for (int i = 0; i < 2; i++) {
			((EditText) authentication.findViewById(ViewIds.password_edittext)).setText("1234");
			authentication.findViewById(ViewIds.button_positive).performClick();
			idle();
		}
		assertEquals("1234", settings().getPassword());
		assertTrue(settings().getBoolean("use_password", false));
		// The same Preference object is read again, so its summary changed in place when the
		// password was set.
		assertEquals("Change password", password.getSummary().toString());

		click(screen(activity), "password");
		final Intent change = shadowOf(activity).getNextStartedActivity();
		// Changing the password reuses AuthenticationActivity with ChangePassword in the mode
		// extra; Authenticate is only the default getEnumExtra returns when that extra is absent.
		assertEquals(started.getComponent(), change.getComponent());
		assertEquals(AuthenticationActivity.Mode.ChangePassword,
				ServiceUtils.getEnumExtra(change, "com.dalrimex.appmanager.extra.MODE", AuthenticationActivity.Mode.Authenticate));

		// Tapping the switch a second time clears the stored password and the flag directly, and
		// the summary goes back to "No password set".
		click(screen(activity), "use_password");
		assertNull(settings().getPassword());
		assertFalse(settings().getBoolean("use_password", true));
		assertEquals("No password set", password.getSummary().toString());
	}

	@Test
	public void biometricsIsOfferedPerApiLevel() {
		// Three API levels give three outcomes: the running level shows "Use biometrics", P shows
		// "Use fingerprint", and LOLLIPOP_MR1 has no entry at all, so find returns null.
		assertEquals("Use biometrics", biometricsTitleAt(Build.VERSION.SDK_INT));
		assertEquals("Use fingerprint", biometricsTitleAt(Build.VERSION_CODES.P));
		assertNull(biometricsTitleAt(Build.VERSION_CODES.LOLLIPOP_MR1));
	}

	/** The title of the biometrics entry of the security screen as built on a device of that API level. */
	private static String biometricsTitleAt(int sdk) {
		final int actual = Build.VERSION.SDK_INT;
		// SDK_INT is a static final field, overwritten through ReflectionHelpers only while the
		// screen is built; the finally block restores the real value even when building throws, so
		// later tests see the true level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		try {
			// The whole activity and fragment are built while the faked level is in force, since
			// that is when the screen decides which entry to add.
			final Preference biometrics = find(screen(openSettings(SettingsActivity.SecuritySettingsFragment.class))
					.getPreferenceScreen(), "use_biometrics");
			return biometrics == null ? null : biometrics.getTitle().toString();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", actual);
		}
	}

	@Test
	public void widgetsListsEachPlacedWidgetOrTheUpgrade() {
		// Unlicensed, the widget screen's first entry is the upgrade offer; licensed with no bound
		// widgets it is "No widgets"; each case opens a new activity because the screen is built
		// once on creation.
		assertEquals("Upgrade to Pro", screen(openSettings(SettingsActivity.WidgetSettingsFragment.class))
				.getPreferenceScreen().getPreference(0).getTitle().toString());

		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		assertEquals("No widgets", screen(openSettings(SettingsActivity.WidgetSettingsFragment.class))
				.getPreferenceScreen().getPreference(0).getTitle().toString());

		// After placeWidget, the stored title "Work" names the widget's row, and tapping it opens
		// the configure screen with the widget id 7.
		placeWidget();
		final SettingsActivity activity = openSettings(SettingsActivity.WidgetSettingsFragment.class);
		click(screen(activity), "Work");
		final Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConfigureApplicationsWidgetActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(7, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}

	/** Places an applications widget, id 7, titled "Work" on the home screen. */
	private static void placeWidget() {
		final AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(RuntimeEnvironment.getApplication(), ApplicationsWidgetProvider.class);
		// addBoundWidget makes the shadow AppWidgetManager report id 7 as bound to the
		// applications widget provider, which is how the screen finds placed widgets.
		shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addBoundWidget(7, info);
		// The title goes straight into the widget preferences file under title_7; commit writes it
		// synchronously, so the screen built next reads it.
		widgetSettings().edit().putString("title_7", "Work").commit();
	}

	private static SharedPreferences widgetSettings() {
		// Mode 0 is Context.MODE_PRIVATE; the file name must be the one the widget settings class
		// reads, or placeWidget's title and the colour check would look in another file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.dalrimex.appmanager.settings.ApplicationsWidgetSettings", 0);
	}

	@Test
	public void colourPickedInTheDialogIsSaved() {
		LicenseChecker.lastResult.set(LicenseChecker.LICENSED);
		placeWidget();
		final ConfigureApplicationsWidgetActivity activity = Robolectric.buildActivity(ConfigureApplicationsWidgetActivity.class,
				ConfigureApplicationsWidgetActivity.createIntent(RuntimeEnvironment.getApplication(), 7)).setup().get();
		idle();
		// The configure activity's preference fragment is found by type among its fragments rather
		// than by container id.
		final PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof PreferenceFragmentCompat).findFirst().get();
		click(fragment, "background_color_7");
		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		final ColorPicker picker = dialog.findViewById(ViewIds.colorpicker);
		// a drag from the square to beyond its top right corner: full saturation and value of hue 0
		final float right = picker.saturationValueRect.right;
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state; the down
		// lands one pixel inside the square's top right corner and the up lies five pixels beyond
		// it on both axes.
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right - 1, 1, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, right + 5, -5, 0));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Alpha is forced to opaque before comparing, so the check covers only the RGB part, which
		// must equal Color.RED.
		assertEquals(Color.RED, widgetSettings().getInt("background_color_7", 0) | 0xFF000000);
	}

	@Test
	public void privacyPolicyLetsTheUserOptOutOfUsageStatistics() {
		final SettingsActivity activity = openSettings(null);
		// The privacy policy row starts AboutActivity, whose usage statistics checkbox starts
		// checked; one tap turns the setting off at once.
		click(screen(activity), "Privacy policy");
		final Intent started = shadowOf(activity).getNextStartedActivity();
		final AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
		idle();
		final CheckBox checkBox = about.findViewById(ViewIds.send_usage_statistics);
		assertTrue(checkBox.isChecked());
		checkBox.performClick();
		assertFalse(settings().isSendUsageStatistics());
	}

	@Test
	public void sevenTapsOnAboutShowTheDevelopmentOptions() {
		// The general screen has no Development entry at first; seven toolbar taps in
		// AboutActivity unlock it, and a settings screen opened afterwards lists it and starts
		// DevelopmentActivity from it.
		assertNull(find(screen(openSettings(null)).getPreferenceScreen(), "Development"));
		final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		for (int i = 0; i < 7; i++) {
			about.findViewById(ViewIds.toolbar).performClick();
			idle();
		}
		final SettingsActivity activity = openSettings(null);
		click(screen(activity), "Development");
		assertEquals(DevelopmentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void developmentOptionsRunTheirActions() {
		final DevelopmentActivity activity = Robolectric.buildActivity(DevelopmentActivity.class).setup().get();
		idle();
		assertEquals("Development", activity.getTitle().toString());
		final PreferenceFragmentCompat fragment = screen(activity);

		// The debug logging switch sets both the static LogDispatcher flag and the stored
		// preference, and resetLogging undoes the flag after the test.
		click(fragment, "debug_logging_enabled");
		assertTrue(LogDispatcher.enabled.get());
		assertTrue(settings().getBoolean("debug_logging_enabled", false));

		// The forced crash throws out of performClick into the test; the AssertionError after it
		// is an Error, not a RuntimeException, so the catch can't swallow it when no crash
		// happens.
		try {
			click(fragment, "action_force_crash");
			throw new AssertionError("no crash");
		} catch (RuntimeException e) {
			assertEquals("Test crash", e.getMessage());
		}

		assertDialog(activity, fragment, "action_show_rate_dialog", RateApplicationDialogFragment.class);
		// The rate dialog is shown with dialog id 12 in its arguments.
		assertEquals(12, shown(activity, RateApplicationDialogFragment.class).requireArguments().getInt("com.dalrimex.dialogs.extra.DIALOG_ID"));
		assertDialog(activity, fragment, "action_show_update_application_dialog", UpdateApplicationDialogFragment.class);
		assertDialog(activity, fragment, "action_show_update_license_dialog", UpdateLicenseDialogFragment.class);
		assertDialog(activity, fragment, "action_show_upgrade_dialog", UpgradeApplicationDialogFragment.class);

		// The upgrade activity row starts UpgradeApplicationActivity with "development" as its
		// source extra.
		click(fragment, "action_show_upgrade_activity");
		final Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(UpgradeApplicationActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("development", started.getStringExtra("com.dalrimex.appmanager.extra.SOURCE"));
	}

	private static DialogFragment shown(FragmentActivity activity, Class<? extends DialogFragment> type) {
		// Dialog fragments are looked up with their class name as tag, so this returns null when
		// the activity showed the dialog under any other tag or not at all.
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
	}

	private static void assertDialog(FragmentActivity activity, PreferenceFragmentCompat fragment, String key, Class<? extends DialogFragment> type) {
		click(fragment, key);
		final DialogFragment dialog = shown(activity, type);
		assertNotNull(key, dialog);
		// Checks that the dialog itself is showing, not only that its fragment was added.
		assertTrue(dialog.getDialog().isShowing());
	}
}
