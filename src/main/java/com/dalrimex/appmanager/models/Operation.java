package com.dalrimex.appmanager.models;

import android.content.Context;
import android.util.SparseArray;

import com.google.auto.service.AutoService;

import app.res.drawable.StringResources;
import shared.common.identifiable.IdentifiableEntry;
import shared.common.identifiable.IdentifiableEntries;
import shared.common.identifiable.IdResolver;
import shared.common.identifiable.IdResolverRegistry;
import app.text.ResourceText;

import java.lang.reflect.Type;

/**
 * Enumeration which represents the different types of {@link Operation}.
 *
 */
public enum Operation implements IdentifiableEntry {
    /**
     * The {@link Operation} is to Clear Data.
     */
    ClearData(0),
    /**
     * The {@link Operation} is to Disable.
     */
    Disable(1),
    /**
     * The {@link Operation} is to Enable.
     */
    Enable(2),
    /**
     * The {@link Operation} is to Uninstall.
     */
    Uninstall(3);

    /**
     * Stores a reference between {@link Operation} codes and the corresponding {@link Operation}.
     */
    public static final SparseArray<Operation> operationsByCode = new SparseArray<>();

    static {
        // initialize mapping between operation codes and operations
        for (Operation operation : values()) {
            // Two operations with the same code fail class initialization before either is usable.
            if (operationsByCode.get(operation.getCode(), null) != null) {
                throw new IllegalStateException(Operation.class.getSimpleName() + " contains duplicate ids");
            }
            operationsByCode.put(operation.getCode(), operation);
        }

        // The resolver is registered only once the table holds every operation.
        IdResolverRegistry.register(new OperationIdResolver());
    }

    /**
     * The integer ID code that represents {@link Operation}.
     */
    public final int code;

    /**
     * Initializes a new instance of the {@link Operation} class.
     *
     * @param code The enumeration code
     */
    Operation(int code) {
        // Resolution uses this code, not ordinal. Changing a value changes what an identifier maps
        // to, e.g. 3 would stop resolving to Uninstall.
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
        // A constant added without a case falls to the default branch and throws when its name is
        // requested.
        switch (this) {
            case ClearData:
                return ResourceText.getText(context, StringResources.clear_data);
            case Disable:
                return ResourceText.getText(context, StringResources.disable);
            case Enable:
                return ResourceText.getText(context, StringResources.enable);
            case Uninstall:
                return ResourceText.getText(context, StringResources.uninstall);
            default:
                throw new IllegalArgumentException("No string available for " + this);
        }
    }

    /**
     * Implementation of {@link IdResolver} which resolves {@link Operation} by code.
     *
     */
    @AutoService(IdResolver.class)
    public static final class OperationIdResolver implements IdResolver {

        /**
         * {@inheritDoc}
         */
        @Override
        public Type getType() {
            return Operation.class;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public IdentifiableEntry resolve(int identifier, IdentifiableEntry defaultIdentifiable) {
            // The fallback must be an Operation or null, or this cast throws ClassCastException.
            Operation operation = (Operation) defaultIdentifiable;

            Operation resolvedOperation = operationsByCode.get(identifier);
            if (resolvedOperation != null) {
                return resolvedOperation;
            }

            // Unmatched identifiers return the fallback as given, including null.
            return operation;
        }

    }

}
