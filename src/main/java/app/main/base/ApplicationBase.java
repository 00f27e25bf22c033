/*
 * Gives the application a switch for Firebase Analytics collection. The setting applies to the
 * analytics instance of this application's context.
 */
package app.main.base;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Application superclass that owns the usage reporting switch.
 */
public abstract class ApplicationBase extends Application
{
    /**
     * Turns the collection of usage statistics on or off.
     *
     * @param enabled {@code true} to collect usage statistics
     */
    public void setUsageReporting(boolean enabled)
    {
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(enabled);
    }
}
