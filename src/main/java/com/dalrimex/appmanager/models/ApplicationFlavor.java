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
 * Enumeration which represents the different {@link ApplicationFlavor} values.
 *
 */
public enum ApplicationFlavor implements IdentifiableEntry {
    /**
     * The {@link ApplicationFlavor} is {@link Root}.
     */
    Root(0),
    /**
     * The {@link ApplicationFlavor} is {@link Samsung}.
     */
    Samsung(1),
    /**
     * The {@link ApplicationFlavor} is {@link Test}.
     */
    Test(2);

    /**
     * Stores a reference between {@link ApplicationFlavor} codes and the corresponding {@link ApplicationFlavor}.
     */
    public static final SparseArray<ApplicationFlavor> flavorsByCode = new SparseArray<>();

    static {
        // initialize mapping between flavor codes and flavors
        for (ApplicationFlavor flavor : values()) {
            // Two constants sharing a code fail class initialization here, so the map below never
            // silently keeps only the later one.
            if (flavorsByCode.get(flavor.getCode(), null) != null) {
                throw new IllegalStateException(ApplicationFlavor.class.getSimpleName() + " contains duplicate ids");
            }
            flavorsByCode.put(flavor.getCode(), flavor);
        }

        // Registration runs only after the loop, so the resolver starts with a complete code
        // table.
        IdResolverRegistry.register(new ApplicationFlavorIdResolver());
    }

    /**
     * The integer ID code that represents {@link ApplicationFlavor}
     */
    public final int code;

    /**
     * Initializes a new instance of the {@link ApplicationFlavor} class.
     *
     * @param code The enumeration code
     */
    ApplicationFlavor(int code) {
        // resolve() matches codes, not ordinals. Reordering constants is harmless, but changing a
        // code changes which constant an identifier resolves to.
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
    public String getDisplayName(Context context) {
        return "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean matchesId(int id) {
        return IdentifiableEntries.matches(this, id);
    }

    /**
     * Implementation of {@link IdResolver} which resolves {@link ApplicationFlavor} by code.
     *
     */
    @AutoService(IdResolver.class)
    public static final class ApplicationFlavorIdResolver implements IdResolver {

        /**
         * {@inheritDoc}
         */
        @Override
        public Type getType() {
            return ApplicationFlavor.class;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public IdentifiableEntry resolve(int identifier, IdentifiableEntry defaultIdentifiable) {
            // The fallback must be an ApplicationFlavor or null; any other entry type throws
            // ClassCastException.
            ApplicationFlavor flavor = (ApplicationFlavor) defaultIdentifiable;

            ApplicationFlavor resolvedFlavor = flavorsByCode.get(identifier);
            if (resolvedFlavor != null) {
                return resolvedFlavor;
            }

            // Unknown codes return the fallback unchanged, which may be null.
            return flavor;
        }

    }

}
