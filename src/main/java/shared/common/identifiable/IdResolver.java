package shared.common.identifiable;

import java.lang.reflect.Type;

/**
 * Resolves codes of one {@link IdentifiableEntry} type back to its entries.
 */
public interface IdResolver {

    /**
     * @return the type of entries this resolver returns.
     */
    Type getType();

    /**
     * @param id the code to resolve.
     * @param defaultValue the entry returned when no entry has the code.
     * @return the entry with the code, or the default.
     */
    IdentifiableEntry resolve(int id, IdentifiableEntry defaultValue);
}
