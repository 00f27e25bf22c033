/*
 * Answers questions about an installed package by name. Every method goes through getPackageInfo,
 * which asks the package manager afresh on each call and maps a missing package to null, false or
 * 0. Nothing is cached, so results follow installs and removals at once.
 */
package app.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * Facts about the installed pro license package, read from the {@link PackageManager}.
 */
public final class LicenseStore
{
    /**
     * Only static methods; no instances.
     */
    private LicenseStore()
    {
    }

    /**
     * Returns the package info of {@code packageName}, or null when it is not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException | RuntimeException ex)
        {
            // A RuntimeException from the package manager is treated like a missing package, so
            // callers see null rather than an exception.
            return null;
        }
    }

    /**
     * Returns true when the license package is installed.
     */
    public static boolean isInstalled(Context context, String packageName)
    {
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * Returns the version code of the installed license package, 0 when it is not installed.
     */
    public static int getInstalledVersionCode(Context context, String packageName)
    {
        final PackageInfo info = getPackageInfo(context, packageName);
        // The (int) cast keeps only the low 32 bits of the long version code; codes up to
        // Integer.MAX_VALUE come through unchanged.
        return info != null ? (int) PackageInfoCompat.getLongVersionCode(info) : 0;
    }

    /**
     * Returns the version of the installed license package, null when it is not installed.
     */
    public static LicenseData getLicenseData(Context context, String packageName)
    {
        final PackageInfo info = getPackageInfo(context, packageName);
        return info != null ? new LicenseData(info.versionName, PackageInfoCompat.getLongVersionCode(info)) : null;
    }

    /**
     * Returns the printable version of the installed license package, null when it is not
     * installed.
     */
    public static String getVersion(Context context, String packageName)
    {
        final LicenseData data = getLicenseData(context, packageName);
        // Goes through getLicenseData, so the text has the form of LicenseData.toString.
        return data != null ? data.toString() : null;
    }
}
