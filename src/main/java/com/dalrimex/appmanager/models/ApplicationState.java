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
 * Enumeration which represents the different {@link ApplicationState} values.
 *
 */
public enum ApplicationState implements IdentifiableEntry {
    /**
     * The {@link ApplicationState} is {@link Any}.
     */
    Any(0),
    /**
     * The {@link ApplicationState} is {@link Disabled}.
     */
    Disabled(1),
    /**
     * The {@link ApplicationState} is {@link Enabled}.
     */
    Enabled(2);

    /**
     * Stores a reference between {@link ApplicationState} codes and the corresponding {@link ApplicationState}.
     */
    public static final SparseArray<ApplicationState> statesByCode = new SparseArray<>();

    static {
        // initialize mapping between state codes and states
        for (ApplicationState state : values()) {
            // Duplicate codes abort class initialization, so each code maps to exactly one state.
            if (statesByCode.get(state.getCode(), null) != null) {
                throw new IllegalStateException(ApplicationState.class.getSimpleName() + " contains duplicate ids");
            }
            statesByCode.put(state.getCode(), state);
        }

        // The resolver is registered only once the code table is fully built.
        IdResolverRegistry.register(new ApplicationStateIdResolver());
    }

    /**
     * The integer ID code that represents {@link ApplicationState}.
     */
    public final int code;

    /**
     * Initializes a new instance of the {@link ApplicationState} class.
     *
     * @param code The enumeration code
     */
    ApplicationState(int code) {
        // Codes, not declaration order, define resolution. Any (0), Disabled (1) and Enabled (2)
        // must stay distinct or initialization fails.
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
        // A constant added without a matching case throws IllegalArgumentException from the
        // default branch.
        switch (this) {
            case Any:
                return ResourceText.getText(context, StringIds.any);
            case Disabled:
                return ResourceText.getText(context, StringIds.disabled);
            case Enabled:
                return ResourceText.getText(context, StringIds.enabled);
            default:
                throw new IllegalArgumentException("No string available for " + this);
        }
    }

    /**
     * Implementation of {@link IdResolver} which resolves {@link ApplicationState} by code.
     *
     */
    @AutoService(IdResolver.class)
    public static final class ApplicationStateIdResolver implements IdResolver {

        /**
         * {@inheritDoc}
         */
        @Override
        public Type getType() {
            return ApplicationState.class;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public IdentifiableEntry resolve(int identifier, IdentifiableEntry defaultIdentifiable) {
            // The fallback must be an ApplicationState or null; other entry types fail this cast.
            ApplicationState state = (ApplicationState) defaultIdentifiable;

            // SparseArray.get returns null for a missing key, which selects the fallback below.
            ApplicationState resolvedState = statesByCode.get(identifier);
            if (resolvedState != null) {
                return resolvedState;
            }

            // Returned as given for any unmatched identifier, including a null fallback.
            return state;
        }

    }

}
