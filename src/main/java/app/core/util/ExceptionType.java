package app.core.util;

/**
 * The kind of exception a failed check throws.
 */
public enum ExceptionType
{
    /**
     * Throw {@link java.lang.IllegalStateException}.
     */
    IllegalStateException,
    /**
     * Throw {@link java.lang.IllegalArgumentException}.
     */
    IllegalArgumentException
}
