/*
 * Holds the version name and code that LicenseStore reads from one installed package, fixed at
 * construction, and formats them for display.
 */
package app.support;

/**
 * Version of the installed pro license package.
 */
public final class LicenseData
{
    /**
     * Version name of the license package, may be null.
     */
    public final String versionName;

    /**
     * Version code of the license package.
     */
    public final long versionCode;

    public LicenseData(String versionName, long versionCode)
    {
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    /**
     * The printable version, e.g. "1.2.0 (120)".
     */
    @Override
    public String toString()
    {
        // A null version name prints as "null", giving for example "null (120)".
        return versionName + " (" + versionCode + ")";
    }
}
