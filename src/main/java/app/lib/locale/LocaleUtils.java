/*
 * Builds labelled entries for the locales in SUPPORTED_LOCALES, reads the current locale from a
 * context's configuration, and parses stored Locale.toString() strings back into locales. The
 * class is static-only and cannot be instantiated.
 */
package app.lib.locale;

import android.content.Context;

import androidx.core.os.ConfigurationCompat;

import app.lib.entry.LocaleEntry;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the locales the app ships strings for and converts locales to and from their stored
 * {@link Locale#toString()} form.
 */
public final class LocaleUtils
{
    /**
     * Locales with a string table in the resources, in {@link Locale#toString()} form.
     */
    public static final String[] SUPPORTED_LOCALES = { "en" };

    private LocaleUtils()
    {
    }

    /**
     * Returns the supported locales, each labelled with its name in its own language.
     */
    public static ArrayList<LocaleEntry> getSupportedLocales()
    {
        final ArrayList<LocaleEntry> locales = new ArrayList<>(SUPPORTED_LOCALES.length);

        for (final String value : SUPPORTED_LOCALES)
        {
            final Locale locale = parseLocale(value);
            // Each label is the locale's name in its own language, so "en" is labelled in English
            // whatever the device language.
            locales.add(new LocaleEntry(locale.getDisplayName(locale), locale));
        }

        return locales;
    }

    /**
     * Returns the first locale of the context's configuration.
     */
    public static Locale getCurrentLocale(Context context)
    {
        final Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);

        // Falls back to the JVM default locale when the configuration's locale list gives null for
        // its first entry.
        return locale == null ? Locale.getDefault() : locale;
    }

    /**
     * Parses the {@link Locale#toString()} form, e.g. "en_US", back into a locale.
     */
    public static Locale parseLocale(String value)
    {
        // The limit of 3 keeps underscores in the variant. For example, "de_DE_x_y" splits into
        // "de", "DE" and "x_y".
        final String[] parts = value.split("_", 3);

        if (parts.length == 1)
        {
            return new Locale(parts[0]);
        }
        else if (parts.length == 2)
        {
            return new Locale(parts[0], parts[1]);
        }

        // Three parts become language, country and variant.
        return new Locale(parts[0], parts[1], parts[2]);
    }
}
