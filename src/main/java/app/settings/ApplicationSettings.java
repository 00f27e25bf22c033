package app.settings;

import android.content.Context;

import com.dalrimex.appmanager.models.Theme;
import com.dalrimex.settings.Settings;

import java.util.Calendar;
import java.util.Date;

/**
 * Contains the settings used across the entire application.
 */
public final class ApplicationSettings extends Settings {

    /**
     * Only the application context is passed on, so these settings never keep a shorter-lived
     * context such as an activity alive.
     */
    public ApplicationSettings(final Context context) {
        super(context.getApplicationContext());
    }

    @Override
    public String getLogTag() {
        return "ApplicationSettings";
    }

    @Override
    public String getSettingsClassName() {
        return "com.dalrimex.appmanager.settings.ApplicationSettings";
    }

    @Override
    public String getVersionKey() {
        return "application_settings_version";
    }

    /**
     * Steps run in order, so a store at version 1 gets the key rename before the version 3 step
     * reads "use_biometrics".
     */
    @Override
    public void onUpgrade(final int oldVersion, final int newVersion) {
        if (oldVersion < 2) {
            // Copies the old flag to the new key, taking true when it was never stored; the old
            // key is removed only after the copy.
            final boolean useFingerprint = getBoolean("use_fingerprint", true);
            save(preferences.edit().putBoolean("use_biometrics", useFingerprint), false);
            save(preferences.edit().remove("use_fingerprint"), false);
        }

        if (oldVersion < 3) {
            // Writes the current value back, so a default of true becomes a stored value.
            final boolean useBiometrics = getBoolean("use_biometrics", true);
            save(preferences.edit().putBoolean("use_biometrics", useBiometrics), false);
        }
    }

    /**
     * Disables the password and removes the stored password.
     */
    public void clearPassword() {
        save(preferences.edit().putBoolean("use_password", false), false);
        save(preferences.edit().remove("password"), false);
    }

    /**
     * Returns current password.
     *
     * @return Current password
     */
    public String getPassword() {
        return getString("password", null);
    }

    /**
     * Returns whether or not usage statistics should be sent.
     *
     * @return {@code true} if usage statistics should be sent else {@code false}
     */
    public boolean isSendUsageStatistics() {
        return getBoolean("send_usage_statistics", true);
    }

    /**
     * Returns whether or not the change log should be shown.
     *
     * @return {@code true} if the change log should be shown else {@code false}
     */
    public boolean isShowChangeLog() {
        return getBoolean("show_change_log", true);
    }

    /**
     * Returns selected theme.
     *
     * @return {@link Theme}
     */
    public Theme getTheme() {
        return getEnum("theme", Theme.Night);
    }

    /**
     * Sets the delay point for checking for updates.
     *
     * @param date {@link Date} that must be passed by to check for updates again
     */
    public void setCheckForUpdatesDelay(final Date date) {
        putDate("check_for_updates_delay", date, true);
    }

    /**
     * Schedules the delay for showing the rate dialog seven days from now.
     *
     * @return {@link Date} until which the rate dialog is delayed
     */
    public Date scheduleRateDialogDelay() {
        final Calendar calendar = Calendar.getInstance();
        // Adds seven calendar days, rolling into the next year when needed; a call at noon on day
        // 1 gives noon on day 8.
        calendar.add(Calendar.DAY_OF_YEAR, 7);
        // The stored date and the returned date are the same instant, since the calendar is not
        // changed between the two reads.
        putDate("show_rate_dialog_delay", calendar.getTime(), true);
        return calendar.getTime();
    }
}
