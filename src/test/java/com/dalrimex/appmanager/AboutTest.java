/*
 * Robolectric tests drive the about screen's four pages, help, feedback, the uninstall flow and
 * the license-revoked screen through the real activities. Helpers start the list, pick a drawer
 * item, and then build the activity whose intent was started, so each test follows the app's own
 * navigation. Started intents come from the activity shadow's queue: each read consumes one, and a
 * null read means nothing was started. Settings are arranged by writing to the application's
 * shared preferences directly.
 */
package com.dalrimex.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrimex.appmanager.activities.AboutActivity;
import com.dalrimex.appmanager.activities.ApplicationListActivity;
import com.dalrimex.appmanager.activities.HelpActivity;
import com.dalrimex.appmanager.activities.KnoxRevokedActivity;
import com.dalrimex.appmanager.activities.UninstallActivity;
import com.dalrimex.appmanager.fragments.ChangelogFragment;
import com.dalrimex.appmanager.fragments.LegalFragment;
import com.dalrimex.appmanager.receivers.AdminReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.base.BaseDialogFragment;
import app.core.BaseApplication;
import app.fragments.PrivacyPolicyFragment;
import app.report.ReportBuilder;
import app.resource.ids.ViewIds;
import app.settings.ApplicationSettings;

/** About, help, feedback, uninstalling this app and the Knox-revoked screen. */
public class AboutTest extends AppTest {
	/**
	 * The application singleton's settings; tests write its preferences to set up a case and read
	 * them back to check the result.
	 */
	static ApplicationSettings settings() {
		return BaseApplication.instance.getSettings();
	}

	/** Starts the application list, the screen with the base Activity's drawer, and picks a drawer item. */
	static ApplicationListActivity drawer(int itemId) {
		final ApplicationListActivity activity = Robolectric.buildActivity(ApplicationListActivity.class).setup().get();
		idle();
		// Drops whatever the list started during startup, such as an automatically opened
		// changelog, so the queue holds only what the drawer item starts.
		shadowOf(activity).clearNextStartedActivities();
		// Calls the selection listener directly with the menu item instead of tapping the drawer
		// view.
		activity.onNavigationItemSelected(activity._navigationView.getMenu().findItem(itemId));
		idle();
		return activity;
	}

	/** Starts the activity of the intent the given activity started last. */
	static <T extends android.app.Activity> T startNext(android.app.Activity from, Class<T> type) {
		final Intent intent = shadowOf(from).getNextStartedActivity();
		// The target class is checked before building, so a wrong screen fails with a clear
		// message rather than a later cast error; a null intent fails here as well.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Built from the captured intent so that its extras, such as the starting page, reach the
		// new activity.
		final T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	static <T extends Fragment> T page(AboutActivity about, int position, Class<T> type) {
		about._viewPager.setCurrentItem(position, false);
		idle();
		// The pager also keeps neighbouring pages, so the search matches by class and requires a
		// view, which skips fragments whose view is gone.
		for (Fragment fragment : about.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment) && fragment.getView() != null) {
				return type.cast(fragment);
			}
		}
		// A missing page fails the test here rather than as a NullPointerException in the caller.
		throw new AssertionError("no " + type.getSimpleName());
	}

	static Intent nextStarted(android.app.Activity activity) {
		// Consumes the next started intent, or returns null when nothing was started, which
		// several tests assert.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aboutFromTheDrawerShowsTheChangelogWithItsStoreButtonsAndCheckbox() {
		final AboutActivity about = startNext(drawer(ViewIds.navigation_about), AboutActivity.class);
		// Four tabs, used below as page positions 0 to 3: changelog, legal, privacy policy and
		// system information.
		assertEquals(4, about._tabLayout.getTabCount());
		final ChangelogFragment changelog = page(about, 0, ChangelogFragment.class);
		final RecyclerView list = changelog._recyclerView;
		// One extra row for the header at position 0; the version rows follow from position 1,
		// newest first.
		assertEquals(ChangelogFragment.changelogEntries.size() + 1, list.getAdapter().getItemCount());
		final ChangelogFragment.ChangelogRecyclerAdapter.HeaderViewHolder header =
				(ChangelogFragment.ChangelogRecyclerAdapter.HeaderViewHolder) list.findViewHolderForAdapterPosition(0);
		final ChangelogFragment.ChangelogRecyclerAdapter.ItemViewHolder first =
				(ChangelogFragment.ChangelogRecyclerAdapter.ItemViewHolder) list.findViewHolderForAdapterPosition(1);
		assertEquals("5.0.0", first.title.getText().toString());
		assertEquals(3, first.updates.getChildCount());
		assertEquals("• Fixed Samsung version", ((TextView) first.updates.getChildAt(1)).getText().toString());

		// The rate button opens the store page of whatever package is running, while the beta
		// button opens one fixed page, the same as PlayStoreLinks.secondaryUri.
		header._rateButton.performClick();
		assertEquals("market://details?id=" + about.getPackageName(), nextStarted(about).getDataString());
		header._betaButton.performClick();
		assertEquals("market://details?id=com.dalrimex.appmanager", nextStarted(about).getDataString());

		// the page stored this version, so the changelog would not open by itself; the checkbox turns it off for good
		settings().preferences.edit().putInt("changelog_version_code", 0).commit();
		assertTrue(AboutActivity.shouldShowChangelog());
		// The checkbox click sets the setting to false, and shouldShowChangelog then returns false
		// even with the stored version reset to 0.
		changelog._showChangelogCheckbox.performClick();
		assertFalse(settings().isShowChangeLog());
		assertFalse(AboutActivity.shouldShowChangelog());
	}

	@Test
	public void aReusedChangelogRowShowsOnlyItsOwnChanges() {
		final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		idle();
		final RecyclerView list = page(about, 0, ChangelogFragment.class)._recyclerView;
		final RecyclerView.Adapter adapter = list.getAdapter();
		final ChangelogFragment.ChangelogRecyclerAdapter.ItemViewHolder row =
				(ChangelogFragment.ChangelogRecyclerAdapter.ItemViewHolder) adapter.createViewHolder(list, 1);
		// Binding two positions into one holder checks that the second bind replaces the first
		// bind's change lines instead of adding to them: six lines, then exactly one.
		adapter.bindViewHolder(row, 3); // 4.3.0: six changes
		adapter.bindViewHolder(row, 4); // 4.2.1: one change
		assertEquals("4.2.1", row.title.getText().toString());
		assertEquals(1, row.updates.getChildCount());
	}

	@Test
	public void legalPageListsTheLicences() {
		final AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
				AboutActivity.createIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
		idle();
		assertEquals(1, about._viewPager.getCurrentItem());
		final RecyclerView list = page(about, 1, LegalFragment.class)._recyclerView;
		// Again, one header row comes before the library rows.
		assertEquals(LegalFragment.libraries.size() + 1, list.getAdapter().getItemCount());
		final LegalFragment.LicenseDetailsRecyclerAdapter.ItemViewHolder first =
				(LegalFragment.LicenseDetailsRecyclerAdapter.ItemViewHolder) list.findViewHolderForAdapterPosition(1);
		assertEquals("Android Device Names", first.title.getText().toString());
		assertEquals("http://www.apache.org/licenses/LICENSE-2.0", first.line2.getText().toString());
		assertTrue(first.copyright.getText().toString().contains("Morgan Ellis"));
	}

	@Test
	public void privacyPolicyOptInTurnsUsageReportingOnAndOff() {
		final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		idle();
		final PrivacyPolicyFragment privacy = page(about, 2, PrivacyPolicyFragment.class);
		final android.widget.CheckBox optIn = privacy.getView().findViewById(ViewIds.send_usage_statistics);
		// The test starts from whatever value is stored, so it holds whether reporting defaults to
		// on or off, and two clicks must return to that value.
		final boolean before = settings().isSendUsageStatistics();
		assertEquals(before, optIn.isChecked());
		optIn.performClick();
		assertEquals(!before, settings().isSendUsageStatistics());
		optIn.performClick();
		assertEquals(before, settings().isSendUsageStatistics());
	}

	@Test
	public void systemInformationIsCopiedOnLongPress() {
		final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		idle();
		final AboutActivity.SystemInformationFragment info = page(about, 3, AboutActivity.SystemInformationFragment.class);
		final String report = info._systemInformationTextView.getText().toString();
		// The page shows the same report that the feedback dialog previews, built with false as
		// the second argument.
		assertEquals(ReportBuilder.buildReport(about, false), report);
		assertTrue(report.contains(about.getPackageName()));
		// performLongClick returns true when a long-click listener consumed it; the copied text is
		// then the first item of the primary clip.
		assertTrue(info._systemInformationTextView.performLongClick());
		final ClipboardManager clipboard = about.getSystemService(ClipboardManager.class);
		assertEquals(report, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void changelogOpensOnceByItselfAfterAnUpdate() {
		// Stored version 181 on a non-first launch makes the list open the about screen by itself.
		settings().preferences.edit().putInt("changelog_version_code", 181).putBoolean("is_first_launch", false).commit();
		final ApplicationListActivity list = Robolectric.buildActivity(ApplicationListActivity.class).setup().get();
		idle();
		final AboutActivity about = startNext(list, AboutActivity.class);
		assertEquals(0, about._viewPager.getCurrentItem());
		// Opening stores 182 in place of 181, so the second list start below starts nothing.
		assertEquals(182, settings().getInt("changelog_version_code", 0));
		// the next screen resumes without it
		final ApplicationListActivity again = Robolectric.buildActivity(ApplicationListActivity.class).setup().get();
		idle();
		assertNull(nextStarted(again));
	}

	@Test
	public void helpFromTheDrawerListsTheExcludedPackages() {
		final HelpActivity help = startNext(drawer(ViewIds.navigation_help), HelpActivity.class);
		final String excluded = help._excludedApplicationsTextView.getText().toString();
		// Each excluded package sits on its own line as a tab, a dash and the name; the list opens
		// with two fixed entries and also holds a wildcard entry.
		assertTrue(excluded.startsWith("\t- android\n\t- com.android.providers.downloads\n"));
		assertTrue(excluded.contains("\t- com.samsung.android.knox.*\n"));
	}

	@Test
	public void feedbackPreviewsTheReportAndSendsItOnlyOnYes() {
		// The feedback item opens a dialog rather than an activity, so the latest dialog can be
		// read straight away.
		final ApplicationListActivity list = drawer(ViewIds.navigation_feedback);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		final TextView preview = dialog.findViewById(ViewIds.textview_system_information);
		assertEquals(ReportBuilder.buildReport(list, false), preview.getText().toString());
		// Positive sends with the report: the mail intent carries recipients and an HTML body that
		// contains the package name.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent mail = nextStarted(list);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertNotNull(mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(mail.getStringExtra(Intent.EXTRA_HTML_TEXT).contains(list.getPackageName()));

		// Second round on the same list: the negative button still starts a mail, but neither body
		// extra is set.
		list.onNavigationItemSelected(list._navigationView.getMenu().findItem(ViewIds.navigation_feedback));
		idle();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		mail = nextStarted(list);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertNull(mail.getStringExtra(Intent.EXTRA_HTML_TEXT));
		assertNull(mail.getCharSequenceExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void uninstallRemovesDeviceAdminThenAsksTheSystemToDeleteTheApp() {
		final DevicePolicyManager policy = RuntimeEnvironment.getApplication().getSystemService(DevicePolicyManager.class);
		final ComponentName admin = new ComponentName(RuntimeEnvironment.getApplication(), AdminReceiver.class);
		// The app is made an active device admin first, so the test can see the flow remove it.
		shadowOf(policy).setActiveAdmin(admin);
		final UninstallActivity uninstall = startNext(drawer(ViewIds.navigation_uninstall), UninstallActivity.class);
		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The platform does not uninstall an active device admin app, so the deactivation is
		// checked together with the delete request.
		assertFalse(policy.isAdminActive(admin));
		final Intent delete = nextStarted(uninstall);
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:" + uninstall.getPackageName(), delete.getDataString());
		assertTrue(uninstall.isFinishing());
	}

	@Test
	public void cancellingUninstallKeepsTheAppAndClosesTheScreen() {
		final UninstallActivity uninstall = Robolectric.buildActivity(UninstallActivity.class).setup().get();
		idle();
		// Kept before the click so its resultCode can still be read after the dialog is gone.
		final BaseDialogFragment dialog = (BaseDialogFragment) uninstall.getSupportFragmentManager().getFragments().get(0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// Cancelling reports RESULT_CANCELED, starts no delete intent, and still finishes the
		// screen.
		assertEquals(android.app.Activity.RESULT_CANCELED, dialog.resultCode);
		assertNull(nextStarted(uninstall));
		assertTrue(uninstall.isFinishing());
	}

	@Test
	public void uninstallWithoutAnInstallerSaysSo() {
		final UninstallActivity uninstall = Robolectric.buildActivity(UninstallActivity.class).setup().get();
		idle();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // nothing handles ACTION_DELETE
		try {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		} finally {
			// Reset in finally, so a failing click does not leave unresolvable starts throwing for
			// the rest of the test.
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		}
		// With no installer to take the request, the screen shows the error toast instead of
		// failing.
		assertEquals(uninstall.getString(R.string.error_uninstalling_app_manager), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void knoxRevokedScreenShowsItsTextAndOffersUninstall() {
		final KnoxRevokedActivity revoked = Robolectric.buildActivity(KnoxRevokedActivity.class).setup().get();
		idle();
		assertEquals(revoked.getPackageName(), revoked._toolbar.getSubtitle().toString());
		// The message is the second child of the root layout.
		final TextView text = (TextView) ((android.view.ViewGroup) revoked._rootLayout).getChildAt(1);
		assertEquals(revoked.getString(R.string.knox_license_revoked), text.getText().toString());
		// clickMenuItem returns true when the item was found and handled; the uninstall item then
		// starts UninstallActivity.
		assertTrue(shadowOf(revoked).clickMenuItem(ViewIds.menu_uninstall));
		assertEquals(UninstallActivity.class.getName(), nextStarted(revoked).getComponent().getClassName());
	}
}
