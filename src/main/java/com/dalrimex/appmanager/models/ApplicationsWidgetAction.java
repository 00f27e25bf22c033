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
 * Enumeration which represents the different {@link ApplicationsWidgetAction} values for an applications widget.
 *
 */
public enum ApplicationsWidgetAction implements IdentifiableEntry {
    /**
     * The {@link ApplicationsWidgetAction} is {@link NotSpecified}.
     */
    NotSpecified(256),
    /**
     * The {@link ApplicationsWidgetAction} is {@link Disable}.
     */
    Disable(1024),
    /**
     * The {@link ApplicationsWidgetAction} is {@link Enable}.
     */
    Enable(4096),
    /**
     * The {@link ApplicationsWidgetAction} is {@link Toggle}.
     */
    Toggle(16384);

    /**
     * Stores a reference between {@link ApplicationsWidgetAction} codes and the corresponding {@link ApplicationsWidgetAction}.
     */
    public static final SparseArray<ApplicationsWidgetAction> actionsByCode = new SparseArray<>();

    static {
        // initialize mapping between action codes and actions
        for (ApplicationsWidgetAction action : values()) {
            // A duplicate code throws during class initialization rather than overwriting the
            // earlier action.
            if (actionsByCode.get(action.getCode(), null) != null) {
                throw new IllegalStateException(ApplicationsWidgetAction.class.getSimpleName() + " contains duplicate ids");
            }
            actionsByCode.put(action.getCode(), action);
        }

        // Registration follows the loop so the resolver sees all four codes.
        IdResolverRegistry.register(new ApplicationsWidgetActionIdResolver());
    }

    /**
     * The integer ID code that represents {@link ApplicationsWidgetAction}.
     */
    public final int code;

    /**
     * Initializes a new instance of the {@link ApplicationsWidgetAction} class.
     *
     * @param code The enumeration code
     */
    ApplicationsWidgetAction(int code) {
        // Codes are sparse (256, 1024, 4096, 16384), and resolve() matches exact values only. For
        // example, 0 or 512 resolves to the fallback, not to any action.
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
        // Labels are fixed strings and the context is never read, so this works without a Context.
        // A new constant without a case throws.
        switch (this) {
            case NotSpecified:
                return "Not specified";
            case Disable:
                return "Disable";
            case Enable:
                return "Enable";
            case Toggle:
                return "Toggle";
            default:
                throw new IllegalArgumentException("No string available for " + this);
        }
    }

    /**
     * Implementation of {@link IdResolver} which resolves {@link ApplicationsWidgetAction} by code.
     *
     */
    @AutoService(IdResolver.class)
    public static final class ApplicationsWidgetActionIdResolver implements IdResolver {

        /**
         * {@inheritDoc}
         */
        @Override
        public Type getType() {
            return ApplicationsWidgetAction.class;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public IdentifiableEntry resolve(int identifier, IdentifiableEntry defaultIdentifiable) {
            // The fallback must be an ApplicationsWidgetAction or null, or the cast throws
            // ClassCastException.
            ApplicationsWidgetAction action = (ApplicationsWidgetAction) defaultIdentifiable;

            ApplicationsWidgetAction resolvedAction = actionsByCode.get(identifier);
            if (resolvedAction != null) {
                return resolvedAction;
            }

            // Every identifier outside the four exact codes yields the fallback, possibly null.
            return action;
        }

    }

}
