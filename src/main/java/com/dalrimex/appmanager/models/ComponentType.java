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
 * Enumeration which represents the different {@link ComponentType} of components.
 *
 */
public enum ComponentType implements IdentifiableEntry {
    /**
     * The {@link ComponentType} is {@link Activity}.
     */
    Activity(0),
    /**
     * The {@link ComponentType} is {@link Application}.
     */
    Application(1),
    /**
     * The {@link ComponentType} is {@link Provider}.
     */
    Provider(4),
    /**
     * The {@link ComponentType} is {@link Receiver}.
     */
    Receiver(3),
    /**
     * The {@link ComponentType} is {@link Service}.
     */
    Service(2);

    /**
     * Stores a reference between {@link ComponentType} codes and the corresponding {@link ComponentType}.
     */
    public static final SparseArray<ComponentType> typesByCode = new SparseArray<>();

    static {
        // initialize mapping between type codes and types
        for (ComponentType type : values()) {
            // Repeated codes fail class initialization, keeping the mapping one-to-one.
            if (typesByCode.get(type.getCode(), null) != null) {
                throw new IllegalStateException(ComponentType.class.getSimpleName() + " contains duplicate ids");
            }
            typesByCode.put(type.getCode(), type);
        }

        // The resolver is registered only after every component type is in the table.
        IdResolverRegistry.register(new ComponentTypeIdResolver());
    }

    /**
     * The integer ID code that represents {@link ComponentType}.
     */
    public final int code;

    /**
     * Initializes a new instance of the {@link ComponentType} class.
     *
     * @param code The enumeration code
     */
    ComponentType(int code) {
        // Codes do not follow declaration order. Provider is 4, Receiver is 3 and Service is 2.
        // Lookups use these codes, so ordinal() must not stand in for them.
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
        // Each constant needs a case. Adding a component type without one makes this throw
        // IllegalArgumentException at runtime.
        switch (this) {
            case Activity:
                return ResourceText.getText(context, StringResources.activity);
            case Application:
                return ResourceText.getText(context, StringResources.application);
            case Provider:
                return ResourceText.getText(context, StringResources.provider);
            case Receiver:
                return ResourceText.getText(context, StringResources.receiver);
            case Service:
                return ResourceText.getText(context, StringResources.service);
            default:
                throw new IllegalArgumentException("No string available for " + this);
        }
    }

    /**
     * Implementation of {@link IdResolver} which resolves {@link ComponentType} by code.
     *
     */
    @AutoService(IdResolver.class)
    public static final class ComponentTypeIdResolver implements IdResolver {

        /**
         * {@inheritDoc}
         */
        @Override
        public Type getType() {
            return ComponentType.class;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public IdentifiableEntry resolve(int identifier, IdentifiableEntry defaultIdentifiable) {
            // The fallback must be a ComponentType or null; other entry types fail this cast.
            ComponentType type = (ComponentType) defaultIdentifiable;

            ComponentType resolvedType = typesByCode.get(identifier);
            if (resolvedType != null) {
                return resolvedType;
            }

            // Identifiers outside 0 to 4 return the fallback unchanged, which may be null.
            return type;
        }

    }

}
