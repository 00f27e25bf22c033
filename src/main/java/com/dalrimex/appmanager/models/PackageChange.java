package com.dalrimex.appmanager.models;

import android.content.Context;
import android.util.SparseArray;

import com.google.auto.service.AutoService;

import shared.common.identifiable.IdentifiableEntry;
import shared.common.identifiable.IdentifiableEntries;
import shared.common.identifiable.IdResolver;
import shared.common.identifiable.IdResolverRegistry;

import java.lang.reflect.Type;

/**
 * Enumeration which represents the different types of {@link PackageChange} events that may occur.
 *
 */
public enum PackageChange implements IdentifiableEntry {
    /**
     * The change is {@link Added}.
     */
    Added(0),
    /**
     * The change is {@link Changed}.
     */
    Changed(1),
    /**
     * The change is {@link Removed}.
     */
    Removed(2);

    /**
     * Stores a reference between {@link PackageChange} codes and the corresponding {@link PackageChange}.
     */
    public static final SparseArray<PackageChange> changesByCode = new SparseArray<>();

    static {
        // initialize mapping between change codes and changes
        for (PackageChange change : values()) {
            // A duplicate code aborts class initialization instead of letting one change replace
            // another.
            if (changesByCode.get(change.getCode(), null) != null) {
                throw new IllegalStateException(PackageChange.class.getSimpleName() + " contains duplicate ids");
            }
            changesByCode.put(change.getCode(), change);
        }

        // The resolver is registered after the table is complete.
        IdResolverRegistry.register(new PackageChangeIdResolver());
    }

    /**
     * The integer ID code that represents {@link PackageChange}.
     */
    public final int code;

    /**
     * Initializes a new instance of the {@link PackageChange} class.
     *
     * @param code The enumeration code
     */
    PackageChange(int code) {
        // Added is 0, Changed is 1 and Removed is 2. Lookups use these codes, so changing one
        // changes what an identifier resolves to.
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
        // toString is not overridden, so this yields the constant name, e.g. "Removed". The
        // context is never read.
        return this.toString();
    }

    /**
     * Implementation of {@link IdResolver} which resolves {@link PackageChange} by code.
     *
     */
    @AutoService(IdResolver.class)
    public static final class PackageChangeIdResolver implements IdResolver {

        /**
         * {@inheritDoc}
         */
        @Override
        public Type getType() {
            return PackageChange.class;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public IdentifiableEntry resolve(int identifier, IdentifiableEntry defaultIdentifiable) {
            // The fallback must be a PackageChange or null; other entry types fail this cast.
            PackageChange change = (PackageChange) defaultIdentifiable;

            PackageChange resolvedChange = changesByCode.get(identifier);
            if (resolvedChange != null) {
                return resolvedChange;
            }

            // Identifiers outside 0 to 2 return the fallback, which may be null.
            return change;
        }

    }

}
