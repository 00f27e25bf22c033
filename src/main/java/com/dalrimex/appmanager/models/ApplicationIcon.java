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
 * Enumeration which represents the different {@link ApplicationIcon} values.
 *
 */
public enum ApplicationIcon implements IdentifiableEntry {
    /**
     * The {@link ApplicationIcon} is {@link Any}.
     */
    Any(0),
    /**
     * The {@link ApplicationIcon} is {@link Hidden}.
     */
    Hidden(1);

    /**
     * Stores a reference between {@link ApplicationIcon} codes and the corresponding {@link ApplicationIcon}.
     */
    public static final SparseArray<ApplicationIcon> iconsByCode = new SparseArray<>();

    static {
        // initialize mapping between icon codes and icons
        for (ApplicationIcon icon : values()) {
            // A repeated code throws during class initialization rather than letting put()
            // overwrite the earlier icon.
            if (iconsByCode.get(icon.getCode(), null) != null) {
                throw new IllegalStateException(ApplicationIcon.class.getSimpleName() + " contains duplicate ids");
            }
            iconsByCode.put(icon.getCode(), icon);
        }

        // Registering after the loop means the resolver is only handed out once every code is
        // mapped.
        IdResolverRegistry.register(new ApplicationIconIdResolver());
    }

    /**
     * The integer ID code that represents {@link ApplicationIcon}.
     */
    public final int code;

    /**
     * Initializes a new instance of the {@link ApplicationIcon} class.
     *
     * @param code The enumeration code
     */
    ApplicationIcon(int code) {
        // Lookups go by this code, not by ordinal. Editing a value changes which icon an
        // identifier maps to, e.g. 1 would no longer mean Hidden.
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
        // Every constant needs its own case. A constant added without one reaches the default
        // branch and throws at runtime.
        switch (this) {
            case Any:
                return ResourceText.getText(context, StringIds.any);
            case Hidden:
                return ResourceText.getText(context, StringIds.hidden);
            default:
                throw new IllegalArgumentException("No string available for " + this);
        }
    }

    /**
     * Implementation of {@link IdResolver} which resolves {@link ApplicationIcon} by code.
     *
     */
    @AutoService(IdResolver.class)
    public static final class ApplicationIconIdResolver implements IdResolver {

        /**
         * {@inheritDoc}
         */
        @Override
        public Type getType() {
            return ApplicationIcon.class;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public IdentifiableEntry resolve(int identifier, IdentifiableEntry defaultIdentifiable) {
            // The fallback must be an ApplicationIcon or null, or the cast throws
            // ClassCastException.
            ApplicationIcon icon = (ApplicationIcon) defaultIdentifiable;

            ApplicationIcon resolvedIcon = iconsByCode.get(identifier);
            if (resolvedIcon != null) {
                return resolvedIcon;
            }

            // Any identifier other than 0 or 1 falls through to the fallback, which may be null.
            return icon;
        }

    }

}
