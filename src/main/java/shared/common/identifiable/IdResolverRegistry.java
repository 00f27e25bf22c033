/*
 * Maps each entry type to the IdResolver that turns integer codes back into entries. Types
 * register themselves from their static initializers, and getLookup forces that initialization
 * before it reads the map. resolve takes the type from the default value, so one argument both
 * names the type and supplies the fallback. All map access is synchronized on the map.
 */
package shared.common.identifiable;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the {@link IdResolver}s; each entry type registers its resolver when its class is
 * initialized.
 */
public final class IdResolverRegistry {

    /**
     * Resolvers keyed by the type they resolve.
     */
    private static final Map<Type, IdResolver> resolvers = new HashMap<>();

    private IdResolverRegistry() {
    }

    /**
     * Registers a resolver under its type, replacing an earlier one of the same type.
     *
     * @param resolver the resolver.
     */
    public static void register(IdResolver resolver) {
        synchronized (resolvers) {
            resolvers.put(resolver.getType(), resolver);
        }
    }

    /**
     * Returns the resolver of a type, initializing the type's class first so that it registers.
     *
     * @param type the entry class.
     * @return the resolver, or null when the type has none.
     */
    public static IdResolver getLookup(Class<?> type) {
        try {
            // Passing true runs the class's static initializers if they have not run yet, and that
            // is where its resolver registers.
            Class.forName(type.getName(), true, type.getClassLoader());
        } catch (ClassNotFoundException ignored) {
            // the class is loaded already: it was passed in
        }
        synchronized (resolvers) {
            return resolvers.get(type);
        }
    }

    /**
     * Resolves a code to the entry of the default value's class.
     *
     * @param code the code.
     * @param defaultValue the entry returned when none has the code; also gives the type.
     * @param <E> the entry type.
     * @return the entry with the code, or the default.
     */
    @SuppressWarnings("unchecked")
    public static <E extends IdentifiableEntry> E resolve(int code, E defaultValue) {
        // An enum constant with its own body has an anonymous subclass as getClass(), so
        // getDeclaringClass looks it up under the enum type instead. A null default fails here
        // with a NullPointerException.
        final Class<?> type = defaultValue instanceof Enum
                ? ((Enum<?>) defaultValue).getDeclaringClass() : defaultValue.getClass();
        final IdResolver resolver = getLookup(type);
        if (resolver == null) {
            throw new IllegalStateException("No resolver registered for " + type.getName());
        }
        return (E) resolver.resolve(code, defaultValue);
    }
}
