package com.dalrimex.appmanager.licensing;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

/**
 * Application-specific license checker lifecycle.
 *
 */
public class LicenseCheckerLifecycle extends com.dalrimex.licensing.LicenseCheckerLifecycle {

    /**
     * Initializes a new instance of the {@link LicenseCheckerLifecycle} class.
     *
     * @param context A valid context
     */
    public <T extends Context & LifecycleOwner> LicenseCheckerLifecycle(T context, String levelKey) {
        // The context must be both a Context and a LifecycleOwner; the type parameter enforces
        // both bounds at compile time.
        super(context, levelKey);
    }

}
