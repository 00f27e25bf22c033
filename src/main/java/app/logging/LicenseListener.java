package app.logging;

/**
 * Something that names the log tag of its messages; {@link LogDispatcher} reads the tag from it.
 */
public interface LicenseListener {

    /**
     * @return the tag of this object's log messages.
     */
    String getLogTag();
}
