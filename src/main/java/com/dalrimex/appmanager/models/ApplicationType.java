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
 * Enumeration which represents the different {@link ApplicationType} values.
 *
 */
public enum ApplicationType implements IdentifiableEntry {
    /**
     * The {@link ApplicationType} is {@link Any}.
     */
    Any(0),
    /**
     * The {@link ApplicationType} is {@link AutoStart}.
     */
    AutoStart(3),
    /**
     * The {@link ApplicationType} is {@link Favorite}.
     */
    Favorite(4),
    /**
     * The {@link ApplicationType} is {@link System}.
     */
    System(1),
    /**
     * The {@link ApplicationType} is {@link User}.
     */
    User(2);

    /**
     * Stores a reference between {@link ApplicationType} codes and the corresponding {@link ApplicationType}.
     */
    public static final SparseArray<ApplicationType> typesByCode = new SparseArray<>();

    static {
        // initialize mapping between type codes and types
        for (ApplicationType type : values()) {
            // A shared code fails class initialization here instead of one type silently shadowing
            // another.
            if (typesByCode.get(type.getCode(), null) != null) {
                throw new IllegalStateException(ApplicationType.class.getSimpleName() + " contains duplicate ids");
            }
            typesByCode.put(type.getCode(), type);
        }

        // Registered after the table is filled, so resolution never runs against a partial map.
        IdResolverRegistry.register(new ApplicationTypeIdResolver());
    }

    /**
     * The integer ID code that represents {@link ApplicationType}.
     */
    public final int code;

    /**
     * Initializes a new instance of the {@link ApplicationType} class.
     *
     * @param code The enumeration code
     */
    ApplicationType(int code) {
        // Codes differ from declaration order. System is 1 and User is 2, though AutoStart (3) and
        // Favorite (4) are declared first. values() and ordinal() therefore do not match these
        // codes, and only the code is used for lookup.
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
        // Each constant needs its own case. A new constant without one throws here whenever its
        // display name is requested.
        switch (this) {
            case Any:
                return ResourceText.getText(context, StringIds.any);
            case AutoStart:
                return ResourceText.getText(context, StringIds.auto_start);
            case Favorite:
                return ResourceText.getText(context, StringIds.favorite);
            case System:
                return ResourceText.getText(context, StringIds.system);
            case User:
                return ResourceText.getText(context, StringIds.user);
            default:
                throw new IllegalArgumentException("No string available for " + this);
        }
    }

    /**
     * Implementation of {@link IdResolver} which resolves {@link ApplicationType} by code.
     *
     */
    @AutoService(IdResolver.class)
    public static final class ApplicationTypeIdResolver implements IdResolver {

        /**
         * {@inheritDoc}
         */
        @Override
        public Type getType() {
            return ApplicationType.class;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public IdentifiableEntry resolve(int identifier, IdentifiableEntry defaultIdentifiable) {
            // The fallback must be an ApplicationType or null, or the cast throws
            // ClassCastException.
            ApplicationType type = (ApplicationType) defaultIdentifiable;

            ApplicationType resolvedType = typesByCode.get(identifier);
            if (resolvedType != null) {
                return resolvedType;
            }

            // Identifiers outside 0 to 4 return the fallback, which may be null.
            return type;
        }

    }

}
