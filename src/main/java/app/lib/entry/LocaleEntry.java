/*
 * Pairs a locale with the label shown for it; both fields are fixed at construction.
 */
package app.lib.entry;

import java.util.Locale;

/**
 * One selectable locale: the locale and the tag shown for it.
 */
public class LocaleEntry
{
    public final String tag;
    public final Locale locale;

    public LocaleEntry(String tag, Locale locale)
    {
        this.tag = tag;
        this.locale = locale;
    }
}
