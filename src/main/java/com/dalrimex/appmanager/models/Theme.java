package com.dalrimex.appmanager.models;

import android.content.Context;
import android.util.SparseArray;

import com.google.auto.service.AutoService;

import app.resource.ids.StringIds;
import shared.common.identifiable.IdentifiableEntry;
import shared.common.identifiable.IdentifiableEntries;
import shared.common.identifiable.IdResolver;
import shared.common.identifiable.IdResolverRegistry;
import app.text.ResourceText;

import java.lang.reflect.Type;

/**
 * Enumeration which represents the different themes.
 *
 */
public enum Theme implements IdentifiableEntry {
    /**
     * The {@link Theme} is {@link Day}.
     */
    Day(1),
    /**
     * The {@link Theme} is {@link Night}.
     */
    Night(2);

    /**
     * Stores a reference between {@link Theme} codes and the corresponding {@link Theme}.
     */
    public static final SparseArray<Theme> themesByCode = new SparseArray<>();

    static {
        // initialize mapping between theme codes and themes
        for (Theme theme : values()) {
            // Duplicate codes fail class initialization so each code names one theme.
            if (themesByCode.get(theme.getCode(), null) != null) {
                throw new IllegalStateException(Theme.class.getSimpleName() + " contains duplicate ids");
            }
            themesByCode.put(theme.getCode(), theme);
        }

        // Registration comes after the loop, so the resolver never sees a partial table.
        IdResolverRegistry.register(new ThemeIdResolver());
    }

    /**
     * The integer ID code that represents {@link Theme}.
     */
    public final int code;

    /**
     * Initializes a new instance of the {@link Theme} class.
     *
     * @param code The enumeration code
     */
    Theme(int code) {
        // Codes start at 1; no theme has code 0. For example, resolve(0, Night) returns Night, and
        // resolve(1, Night) returns Day.
        this.code = code;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCode() {
        return this.code;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean matchesId(int id) {
        return IdentifiableEntries.matches(this, id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDisplayName(Context context) {
        // Each theme needs a case. A theme added without one throws IllegalArgumentException here.
        switch (this) {
            case Day:
                return ResourceText.getText(context, StringIds.day);
            case Night:
                return ResourceText.getText(context, StringIds.night);
            default:
                throw new IllegalArgumentException("No string available for " + this);
        }
    }

    /**
     * Implementation of {@link IdResolver} which resolves {@link Theme} by code.
     *
     */
    @AutoService(IdResolver.class)
    public static final class ThemeIdResolver implements IdResolver {

        /**
         * {@inheritDoc}
         */
        @Override
        public Type getType() {
            return Theme.class;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public IdentifiableEntry resolve(int identifier, IdentifiableEntry defaultIdentifiable) {
            // The fallback must be a Theme or null, or this cast throws ClassCastException.
            Theme theme = (Theme) defaultIdentifiable;

            Theme resolvedTheme = themesByCode.get(identifier);
            if (resolvedTheme != null) {
                return resolvedTheme;
            }

            // Any identifier other than 1 or 2 returns the fallback unchanged, possibly null.
            return theme;
        }

    }

}
