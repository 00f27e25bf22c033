package app.licensing;

/**
 * Receives the result code of a license check: 593 licensed, 313 unlicensed or the license app
 * not installed, 833 error while checking, -1 still checking.
 */
public interface LicenseResultCallback {

    /**
     * Called with the result code of a license check.
     *
     * @param result The result code.
     */
    void onLicenseResult(int result);
}
