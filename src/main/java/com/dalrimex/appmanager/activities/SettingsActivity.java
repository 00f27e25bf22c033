/*
 * Hosts every settings screen in one activity. createContentFragment decides which preference
 * fragment fills it from a fragment class name in the FRAGMENT extra, and falls back to the
 * general SettingsFragment. The nested fragments each build one section: the general links, the
 * theme picker, password and biometrics, and a list of placed widgets. Several of them read
 * LicenseChecker.isLicensed() and the shared settings from PreferenceFragment.getSettings(), both
 * while building preferences and while validating changes. A theme change is applied app-wide and
 * then the activity is recreated. The options menu adds a help entry.
 */
package com.dalrimex.appmanager.activities;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import app.dialogs.UpgradeApplicationDialogFragment;
import app.licensing.LicenseChecker;
import app.common.preference.BasePreferenceFragment;
import app.providers.PasswordIconProvider;
import app.report.ServiceUtils;
import app.resource.ids.ColorIds;
import app.resource.ids.DrawableResources;
import app.resource.ids.LayoutResources;
import app.resource.ids.MenuIds;
import app.resource.ids.MiscResourceIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.core.BaseApplication;
import app.settings.ApplicationsWidgetSettings;
import app.text.ResourceText;

import com.dalrimex.appmanager.models.Theme;
import com.dalrimex.appmanager.preference.PreferenceActivity;
import com.dalrimex.appmanager.preference.PreferenceFragment;
import com.dalrimex.appmanager.receivers.ApplicationsWidgetProvider;
import com.dalrimex.preference.CapitalizedPreference;
import com.dalrimex.preference.IdentifiablePreference;

public final class SettingsActivity
        extends PreferenceActivity
{
    @SuppressWarnings("unused")
    private static final String LOG_TAG = "SettingsActivity";

    /**
     * Starts the activity with a bare intent that carries no FRAGMENT extra, so the general
     * settings are what it is meant to show.
     */
    public static void start(@NonNull final android.app.Activity fromActivity)
    {
        fromActivity.startActivity(new Intent(fromActivity, SettingsActivity.class));
    }

    @NonNull
    @Override
    public String getLogTag()
    {
        return LOG_TAG;
    }

    /**
     * A missing intent, an empty extra or a class that is not a BasePreferenceFragment all fall back to
     * SettingsFragment. None of these paths returns null.
     */
    @Nullable
    @Override
    public BasePreferenceFragment createContentFragment()
    {
        final Intent intent = getIntent();

        if (intent == null)
            return new SettingsFragment();

        // The extra holds a fully qualified fragment class name, not a key or an id.
        final String value = ServiceUtils.getStringExtra(intent, "com.dalrimex.appmanager.extra.FRAGMENT");

        if (ServiceUtils.isEmpty(value))
            return new SettingsFragment();

        // The activity's own fragment factory and class loader build the fragment by name, so the
        // class needs whatever constructor that factory requires.
        final Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), value);

        // Only BasePreferenceFragment subclasses can be hosted. Any other fragment is dropped in favour of
        // the general settings.
        if (fragment instanceof BasePreferenceFragment)
            return (BasePreferenceFragment) fragment;

        return new SettingsFragment();
    }

    @NonNull
    @Override
    public String getTitleText()
    {
        // All three return paths give the same settings title, so the title does not change with
        // the fragment that is shown.
        final Intent intent = getIntent();

        if (intent == null)
            return getSettingsTitle();

        final String value = ServiceUtils.getStringExtra(intent, "com.dalrimex.appmanager.extra.FRAGMENT");

        if (ServiceUtils.isEmpty(value))
            return getSettingsTitle();

        return getSettingsTitle();
    }

    @NonNull
    public final String getSettingsTitle()
    {
        return ResourceText.getText(this, StringIds.settings);
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull final Menu menu)
    {
        // The settings menu is inflated first, and then the superclass is called. The help item
        // that onOptionsItemSelected looks for comes from this menu.
        inflateMenuTinted(MenuIds.menu_settings, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item)
    {
        final int id = item.getItemId();

        // Help opens HelpActivity and consumes the event. Any other item goes to the superclass.
        if (ViewIds.menu_help == id)
        {
            HelpActivity.start(this);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Contains the general application settings
     */
    public static class SettingsFragment
            extends PreferenceFragment
    {
        /**
         * The fragment's tag.
         */
        public static final String TAG = "SettingsFragment";

        @SuppressWarnings("unused")
        @NonNull
        @Override
        public String getLogTag()
        {
            return TAG;
        }

        @Override
        public void createPreferences(@Nullable final Bundle savedInstanceState,
                                      @Nullable final String rootKey)
        {
            // The XML preferences load first. Everything below is appended after them in this
            // order: a divider, manage files, privacy policy, optionally a divider and the
            // development entry, and last the ad spacer.
            setPreferencesFromResource(MiscResourceIds.settings, rootKey);

            final PreferenceScreen screen = getPreferenceScreen();
            final Context context = requireContext();

            screen.addPreference(createDividerPreference(screen));

            // These entries set no key and no listener. The intent alone decides what a tap opens.
            final Preference fileManagementPreference = new CapitalizedPreference(context);
            fileManagementPreference.setIntent(new Intent(context, ManageFilesActivity.class));
            fileManagementPreference.setTitle(StringIds.manage_files);

            screen.addPreference(fileManagementPreference);

            final Preference privacyPolicyPreference = new CapitalizedPreference(context);
            // AboutActivity is opened directly on its privacy policy page instead of its first
            // page.
            privacyPolicyPreference.setIntent(AboutActivity.createIntent(context, AboutActivity.PagerAdapter.PRIVACY_POLICY));
            privacyPolicyPreference.setTitle(StringIds.privacy_policy);

            screen.addPreference(privacyPolicyPreference);

            // The development entry is shown only when the stored flag is true. A missing flag
            // counts as false.
            final boolean devOptions = PreferenceFragment.getSettings().getBoolean("development_options_enabled", false);

            if (devOptions)
            {
                screen.addPreference(createDividerPreference(screen));

                // A plain Preference is used here, not CapitalizedPreference as in the entries
                // above, and it is built from the screen's context.
                final Preference developmentPreference = new Preference(screen.getContext());
                developmentPreference.setIntent(new Intent(screen.getContext(), DevelopmentActivity.class));
                developmentPreference.setTitle(StringIds.development);

                screen.addPreference(developmentPreference);
            }

            // spacer reserved for ads
            final Preference spacerPreference = new Preference(screen.getContext());
            // The key lets other code find the spacer. It is added after every other entry so it
            // always sits at the bottom of the list.
            spacerPreference.setKey("ad_spacer");
            spacerPreference.setLayoutResource(LayoutResources.preference_spacer);

            screen.addPreference(spacerPreference);
        }
    }

    /**
     * Contains the logic and views for the user interface section of the app's {@link SettingsFragment settings}.
     */
    public static class UserInterfaceSettingsFragment
            extends PreferenceFragment
    {
        /**
         * The fragment's tag.
         */
        public static final String TAG = "UserInterfaceSettingsFragment";

        @Override
        public void createPreferences(@Nullable final Bundle savedInstanceState,
                                      @Nullable final String rootKey)
        {
            // The resource must hold a preference keyed "theme" of type IdentifiablePreference.
            // The next lines use it without a null check.
            setPreferencesFromResource(MiscResourceIds.settings_user_interface, rootKey);

            // Setup theme selection
            final IdentifiablePreference themes = findPreference("theme");

            // items and entries are parallel arrays: entries[i] is the label for items[i]. Both
            // follow the order of Theme.values().
            final Theme[] values = Theme.values();
            themes.items = values;

            // map the theme items to their respective labels
            final String[] labels = new String[values.length];
            // The array is attached before it is filled. It is the same object, so the loop's
            // labels still reach the preference.
            themes.entries = labels;
            for (int i = 0; i < labels.length; i++)
                labels[i] = values[i].getDisplayName(themes.getContext());

            // The picker starts on the stored theme, so its selection matches what the app is
            // currently using.
            themes.setSelectedItem(PreferenceFragment.getSettings().getTheme());
        }

        @SuppressWarnings("unused")
        @NonNull
        @Override
        public String getLogTag()
        {
            return TAG;
        }

        @Override
        public boolean isPreferenceChangeValid(@NonNull final Preference preference,
                                               @Nullable final Object value)
        {
            // A theme change is applied before it is accepted. Any value that is not a Theme is
            // rejected, and the stored value stays as it was.
            if ("theme".equals(preference.getKey()))
            {
                if (!(value instanceof Theme))
                    return false;

                // The theme is applied app-wide first. The recreate below then redraws this
                // activity with it.
                BaseApplication.instance.applyTheme((Theme) value);

                // recreate the activity so the new theme is applied
                final android.app.Activity activity = getActivity();
                if (activity != null)
                    activity.recreate();

                // Returning true lets the preference keep the new theme as its value.
                return true;
            }

            // Keys other than "theme" get the superclass's check.
            return super.isPreferenceChangeValid(preference, value);
        }
    }

    /**
     * Contains the logic and views for the security section of the app's {@link SettingsFragment settings}.
     */
    public static class SecuritySettingsFragment
            extends PreferenceFragment
    {
        /**
         * The fragment's tag.
         */
        public static final String TAG = "SecuritySettingsFragment";

        @SuppressWarnings("unused")
        @NonNull
        @Override
        public String getLogTag()
        {
            return TAG;
        }

        @Override
        public boolean isPreferenceChangeValid(@NonNull final Preference preference,
                                               @Nullable final Object value)
        {
            if ("use_password".equals(preference.getKey()))
            {
                // Without a licence the switch is refused. The stored password is cleared and the
                // upgrade dialog opens with "password" as its source. Returning false keeps the
                // switch where it was.
                if (!LicenseChecker.isLicensed())
                {
                    PreferenceFragment.getSettings().clearPassword();

                    showDialogFragment(UpgradeApplicationDialogFragment.newInstance("password"), true);

                    return false;
                }

                // A value that is not a Boolean is rejected before the cast below.
                if (!(value instanceof Boolean))
                    return false;

                final Context context = requireContext();
                final boolean enabled = (Boolean) value;

                // Turning the switch on only launches AuthenticationActivity to set a password,
                // and the change is accepted right away. Turning it off clears the stored
                // password.
                if (enabled)
                    AuthenticationActivity.launch(context, AuthenticationActivity.Mode.ChangePassword);
                else
                {
                    PreferenceFragment.getSettings().clearPassword();
                }

                return true;
            }

            return super.isPreferenceChangeValid(preference, value);
        }

        @Override
        public void createPreferences(@Nullable final Bundle savedInstanceState,
                                      @Nullable final String rootKey)
        {
            setPreferencesFromResource(MiscResourceIds.settings_security, rootKey);

            // Setup button to change/set password
            final Preference passwordPreference = findPreference("password");
            // The password entry opens AuthenticationActivity in ChangePassword mode through the
            // MODE extra. The resource must contain a "password" key, because findPreference is
            // not null-checked here.
            passwordPreference.setIntent(ServiceUtils.putEnumExtra(new Intent(requireContext(), AuthenticationActivity.class),
                    "com.dalrimex.appmanager.extra.MODE", AuthenticationActivity.Mode.ChangePassword));

            // shared summary provider, created on first use
            if (PasswordIconProvider.instance == null)
                PasswordIconProvider.instance = new PasswordIconProvider();
            // Every SecuritySettingsFragment shares the one provider held in the static field.
            passwordPreference.setSummaryProvider(PasswordIconProvider.instance);

            // Below API 23 (M) the biometrics entry is removed through its parent group. That
            // lookup is null-checked, so a missing entry is skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                final Preference biometricsPreference = getPreferenceScreen().findPreference("use_biometrics");
                if (biometricsPreference != null)
                {
                    final PreferenceGroup group = biometricsPreference.getParent();

                    group.removePreference(biometricsPreference);
                }
            }
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            {
                final Preference biometricsPreference = findPreference("use_biometrics");

                biometricsPreference.setTitle(StringIds.use_fingerprint);
                biometricsPreference.setSummary(StringIds.use_fingerprint_summary);
            }
        }
    }

    /**
     * Contains the logic and views for the widget settings section of the app's {@link SettingsFragment settings}.
     */
    public static class WidgetSettingsFragment
            extends PreferenceFragment
    {
        /**
         * The fragment's tag.
         */
        public static final String TAG = "WidgetSettingsFragment";

        @SuppressWarnings("unused")
        @NonNull
        @Override
        public String getLogTag()
        {
            return TAG;
        }

        @Override
        public void createPreferences(@Nullable final Bundle savedInstanceState,
                                      @Nullable final String rootKey)
        {
            final Context context = requireContext();

            final PreferenceManager preferenceManager = getPreferenceManager();
            // The screen is built in code, with no XML resource. rootKey is not used.
            final PreferenceScreen preferenceScreen = preferenceManager.createPreferenceScreen(context);

            // Without a licence the screen holds one upgrade entry and returns early, and no
            // widgets are listed.
            if (!LicenseChecker.isLicensed())
            {
                final Preference advertisePreference = new Preference(context);
                advertisePreference.setIcon(DrawableResources.icon_pro);
                // The upgrade intent is built with the app's primary and secondary colours.
                advertisePreference.setIntent(ServiceUtils.getUpgradeIntent(context, ColorIds.primary, ColorIds.secondary));
                advertisePreference.setSummary(StringIds.feature_unavailable_short);
                advertisePreference.setTitle(StringIds.upgrade_to_dalrimex_app_manager_pro);

                preferenceScreen.addPreference(advertisePreference);

                // The screen is set before this early return. Without it the fragment would show
                // nothing.
                setPreferenceScreen(preferenceScreen);

                return;
            }

            // The widget manager, the widget settings and the widget ids are all taken from the
            // application instance rather than this fragment's context.
            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BaseApplication.instance);
            final ApplicationsWidgetSettings settings = new ApplicationsWidgetSettings(BaseApplication.instance);

            int[] appWidgetIds = ApplicationsWidgetProvider.getWidgetIds(BaseApplication.instance);

            // Each placed widget gets one entry. With no widgets, a single untapped placeholder
            // entry is added instead.
            if (appWidgetIds.length > 0)
            {
                for (final int appWidgetId : appWidgetIds)
                {
                    final Preference preference = new Preference(context);

                    // widget size in cells (not used further)
                    final Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
                    // These defaults, 40 and 110, are used when the host reports no size.
                    final int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 40);
                    final int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 110);
                    // Each size becomes a cell count as (size + 30) / 70 with integer division.
                    // With the defaults, width is (110 + 30) / 70 = 2 and height is (40 + 30) / 70
                    // = 1.
                    final int w = (minWidth + 30) / 70;
                    final int h = (minHeight + 30) / 70;

                    // Each entry opens ConfigureApplicationsWidgetActivity for its own widget id.
                    // The summary is the formatted count of applications that widget's
                    // settings hold, and the title is that widget's stored title.
                    final Intent intent = ConfigureApplicationsWidgetActivity.createIntent(context, appWidgetId);
                    preference.setIntent(intent);
                    // The summary is the applications_count string formatted with the size of that
                    // widget's application list. For example, a list of three is formatted with
                    // the number 3.
                    final String summary = ServiceUtils.formatString(
                            context,
                            StringIds.applications_count,
                            settings.getApplications(appWidgetId).size());
                    preference.setSummary(summary);

                    final String title = settings.getTitle(appWidgetId);
                    preference.setTitle(title);

                    preferenceScreen.addPreference(preference);
                }
            }
            else
            {
                // This entry has no intent, so tapping it opens nothing.
                final Preference preference = new CapitalizedPreference(context);
                preference.setSummary(StringIds.no_widgets_summary);
                preference.setTitle(StringIds.no_widgets);

                preferenceScreen.addPreference(preference);
            }

            // The built screen is installed only after every entry has been added.
            setPreferenceScreen(preferenceScreen);
        }
    }
}
