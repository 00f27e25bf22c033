/*
 * Gives subclasses typed access to one private SharedPreferences file with versioned upgrades. The
 * constructor opens the file, reads its stored version, and when that version is below VERSION
 * calls onUpgrade and then writes VERSION synchronously, so each upgrade runs once per file. All
 * writes go through save, which chooses between a blocking commit and a background apply.
 * IdentifiableEntry values are stored as int codes and resolved back through IdResolverRegistry.
 */
package com.dalrimex.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import app.logging.LicenseListener;
import app.logging.LogDispatcher;
import shared.common.identifiable.IdResolverRegistry;
import shared.common.identifiable.IdentifiableEntry;

/**
 * Base class of a set of settings kept in one shared preferences file, named by
 * {@link #getSettingsClassName()}. The file carries a version under {@link #getVersionKey()};
 * an older file is brought up to {@link #VERSION} through {@link #onUpgrade(int, int)} on
 * construction.
 */
public abstract class Settings implements LicenseListener {

    /**
     * Current version of the settings files.
     */
    public static final int VERSION = 3;

    /**
     * The shared preferences that hold the values.
     */
    public final SharedPreferences preferences;

    /**
     * Lock held while {@link #stringSetCache} is read or changed.
     */
    public final Object lock = new Object();

    /**
     * Copies of the stored string sets, by key.
     */
    public final Map<String, HashSet<String>> stringSetCache = new HashMap<>();

    /**
     * The application context of the context these settings were created with; the
     * application outlives every settings object, so the reference is not cleared.
     */
    public final WeakReference<Context> contextReference;

    /**
     * Opens the settings file and upgrades it when its stored version is older.
     *
     * @param context the context used to open the preferences.
     */
    public Settings(final Context context) {
        // getApplicationContext can return null for some contexts; in that case the given context
        // itself is kept.
        final Context applicationContext = context.getApplicationContext();
        contextReference = new WeakReference<>(applicationContext != null ? applicationContext : context);
        // getSettingsClassName, getVersionKey and onUpgrade run from this constructor before a
        // subclass's own fields are set, so they must not depend on those fields.
        preferences = context.getSharedPreferences(getSettingsClassName(), Context.MODE_PRIVATE);

        // A file without a version key reads as 0, so a new file goes through onUpgrade(0, 3).
        final int oldVersion = preferences.getInt(getVersionKey(), 0);
        // A stored version above VERSION skips onUpgrade and is left unchanged.
        if (oldVersion < VERSION) {
            LogDispatcher.log(Log.INFO, this, "Upgrading settings from version " + oldVersion + " to " + VERSION);
            onUpgrade(oldVersion, VERSION);
            // Written only after onUpgrade returns, and with commit: if onUpgrade throws, the old
            // version stays and the upgrade runs again next time.
            save(preferences.edit().putInt(getVersionKey(), VERSION), true);
        }
    }

    /**
     * @return the name of the shared preferences file.
     */
    public abstract String getSettingsClassName();

    /**
     * @return the key under which the version of the file is stored.
     */
    public abstract String getVersionKey();

    /**
     * Brings the stored values of an older version up to date.
     *
     * @param oldVersion the stored version (0 for a new file).
     * @param newVersion the current version.
     */
    public abstract void onUpgrade(int oldVersion, int newVersion);

    /**
     * Stores the changes of an editor.
     *
     * @param editor the editor holding the changes.
     * @param immediately {@code true} to write them before returning, else in the background.
     */
    public void save(final SharedPreferences.Editor editor, final boolean immediately) {
        if (immediately) {
            // commit writes to disk before returning and blocks the caller; apply updates memory
            // at once and writes in the background. Either way, later reads see the new value.
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public boolean getBoolean(final String key, final boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String getString(final String key, final String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(final String key, final int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Stores an int.
     *
     * @param key the key.
     * @param value the value.
     * @param immediately see {@link #save(SharedPreferences.Editor, boolean)}.
     */
    public void saveInt(final String key, final int value, final boolean immediately) {
        save(preferences.edit().putInt(key, value), immediately);
    }

    /**
     * Returns a stored date.
     *
     * @param key the key.
     * @return the date, or the epoch (time 0) when none is stored.
     */
    public Date getDate(final String key) {
        // A missing key and a stored 0 both give the same epoch date.
        return new Date(preferences.getLong(key, 0));
    }

    /**
     * Stores a date as its time in milliseconds.
     *
     * @param key the key.
     * @param date the date.
     * @param immediately see {@link #save(SharedPreferences.Editor, boolean)}.
     */
    public void putDate(final String key, final Date date, final boolean immediately) {
        // date must not be null, since its time is read here.
        save(preferences.edit().putLong(key, date.getTime()), immediately);
    }

    /**
     * Returns a stored entry; entries are stored as their code.
     *
     * @param key the key.
     * @param defaultValue the entry returned when none is stored; also gives the entry type.
     * @param <E> the entry type.
     * @return the stored entry, or the default.
     */
    public <E extends IdentifiableEntry> E getEnum(final String key, final E defaultValue) {
        // Checked first so a missing key returns defaultValue itself without going through the
        // registry.
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        // defaultValue must be non-null when the key exists, because its code is read here and it
        // is passed to the registry.
        return IdResolverRegistry.resolve(preferences.getInt(key, defaultValue.getCode()), defaultValue);
    }

    /**
     * Stores an entry as its code.
     *
     * @param key the key.
     * @param value the entry.
     * @param immediately see {@link #save(SharedPreferences.Editor, boolean)}.
     * @param <E> the entry type.
     */
    public <E extends IdentifiableEntry> void putEnum(final String key, final E value, final boolean immediately) {
        // value must not be null, since its code is read.
        save(preferences.edit().putInt(key, value.getCode()), immediately);
    }

    /**
     * Stores an entry as its code in the background.
     *
     * @param key the key.
     * @param value the entry.
     * @param <E> the entry type.
     */
    public <E extends IdentifiableEntry> void putEnum(final String key, final E value) {
        putEnum(key, value, false);
    }

    /**
     * Appends "key: value" and a separator to a report.
     */
    public <E extends IdentifiableEntry> void appendEnum(final StringBuilder builder, final String key, final E value, final String separator) {
        // A null entry becomes a null string, which StringBuilder writes as "null", as in "mode:
        // null; ".
        appendString(builder, key, value == null ? null : value.toString(), separator);
    }

    /**
     * Appends "key: value" and a separator to a report.
     */
    public void appendString(final StringBuilder builder, final String key, final String value, final String separator) {
        // Key "mode", value "dark" and separator ", " append "mode: dark, ".
        builder.append(key).append(": ").append(value).append(separator);
    }

    /**
     * Appends "key: value" and a separator to a report.
     */
    public void appendBoolean(final StringBuilder builder, final String key, final boolean value, final String separator) {
        appendString(builder, key, String.valueOf(value), separator);
    }
}
