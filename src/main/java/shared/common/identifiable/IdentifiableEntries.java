/*
 * Holds static helpers that IdentifiableEntry implementations share.
 */
package shared.common.identifiable;

/**
 * Helpers shared by the {@link IdentifiableEntry} implementations.
 */
public final class IdentifiableEntries {

    private IdentifiableEntries() {
    }

    /**
     * @param entry the entry to test.
     * @param id the code to compare.
     * @return true when the entry's code equals the id.
     */
    public static boolean matches(IdentifiableEntry entry, int id) {
        // Plain int equality, so only the exact code matches.
        return entry.getCode() == id;
    }
}
