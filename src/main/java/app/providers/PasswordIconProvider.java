/*
 * Builds the password row's summary from whether a password is stored.
 */
package app.providers;

import androidx.preference.Preference;

import app.core.BaseApplication;
import app.report.ServiceUtils;
import app.resource.ids.StringIds;
import app.text.ResourceText;

/**
 * Summary of the password preference: whether a password is stored, read from the app's
 * settings each time the row is bound.
 */
public final class PasswordIconProvider implements Preference.SummaryProvider<Preference>
{
    /**
     * Shared instance; the provider keeps no state.
     */
    public static PasswordIconProvider instance;

    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence provideSummary(Preference preference)
    {
        // The password is read on every call, so the summary follows changes whenever the row is
        // bound again.
        final String password = BaseApplication.instance.getSettings().getPassword();

        // Null and empty both count as no password and pick the "no password set" text.
        return ResourceText.getText(preference.getContext(),
                ServiceUtils.isEmpty(password) ? StringIds.no_password_set : StringIds.change_password);
    }
}
