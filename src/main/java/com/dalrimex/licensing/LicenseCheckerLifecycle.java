package com.dalrimex.licensing;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.dalrimex.receivers.BroadcastReceiver;

import app.report.ServiceUtils;
import app.receivers.BaseAppWidgetProvider;
import app.licensing.LicenseCheckTask;
import app.licensing.LicenseChecker;
import app.licensing.LicenseResultCallback;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * Lifecycle component for checking license statuses.
 * </p>
 */
public abstract class LicenseCheckerLifecycle implements LifecycleObserver, LicenseResultCallback
    {
    //region Fields

    /**
     * Lifecycle context.
     */
    public final Context context;

    /**
     * Package name.
     */
    public final String packageName;

    /**
     * Lifecycle component whose state you can observe.
     */
    public final Lifecycle lifecycle;

    /**
     * Atomic boolean to only run one license check at a time.
     */
    public final AtomicBoolean licenseChecking;

    /**
     * Latest license check result.
     */
    public final MutableLiveData<Integer> resultLiveData;

    /**
     * Task that checks the license.
     */
    public LicenseCheckTask licenseCheckTask;

    //endregion Fields

    //region Constructors

    public <T extends Context & LifecycleOwner> LicenseCheckerLifecycle(final T receiver, final String packageName)
        {
        // The flag starts false, so the first checkLicense call is allowed through.
        this.licenseChecking = new AtomicBoolean(false);
        this.resultLiveData = new MutableLiveData<>();

        this.context = receiver;
        this.lifecycle = receiver.getLifecycle();
        this.lifecycle.addObserver(this);
        this.packageName = packageName;

        // Start with the cached license result.
        this.resultLiveData.postValue(LicenseChecker.getCachedResult());

        // Add a package receiver.
        new LicensePackageReceiver(this.context, this.lifecycle);
        }

    //endregion Constructors

    //region Methods

    @Override
    public final void onLicenseResult(final int result)
        {
        // The flag is cleared before the result is published. A checkLicense call made in response
        // to the new value is therefore not refused.
        licenseChecking.set(false);
        resultLiveData.postValue(result);

        final com.dalrimex.appmanager.licensing.LicenseCheckerLifecycle appLifecycle = (com.dalrimex.appmanager.licensing.LicenseCheckerLifecycle)this;

        // Request a widget update unless the result is -1.
        if(-1 != result)
            {
            BaseAppWidgetProvider.notifyWidgetUpdate(appLifecycle.context);
            }
        }

    /**
     * Initiate a license check.
     *
     * @param ignoreCache
     *         ignore any cached runtime settings if true, use them if false.
     */
    public final void checkLicense(final boolean ignoreCache)
        {
        // Swap license checking to true. If it's already true (!= false), then leave
        // the method. If it's false, then set it to true and execute the method.
        if(!licenseChecking.compareAndSet(false, true))
            return;

        if(LicenseCheckTask.isLicenseCheckNeeded(context, packageName, ignoreCache))
            {
            // Cancel process if task still exists.
            if(licenseCheckTask != null)
                {
                licenseCheckTask.cancelCheck();
                }

            // Create a task to check the license.
            licenseCheckTask = new LicenseCheckTask(context, LicenseCheckerLifecycle.this, packageName);
            licenseCheckTask.execute();
            }
        else
            {
            // This runs synchronously: it releases the flag at once and republishes the cached
            // value.
            onLicenseResult(LicenseChecker.getCachedResult());
            }
        }

    /**
     * Lifecycle owner is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy()
        {
        lifecycle.removeObserver(this);

        // On destroy, cancel the process if task still exists.
        if(licenseCheckTask != null)
            {
            licenseCheckTask.cancelCheck();
            // The field is cleared so a later checkLicense does not abort the same task again.
            licenseCheckTask = null;
            }
        }

    /**
     * Lifecycle owner is resumed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume()
        {
        // A normal start fires both ON_START and ON_RESUME. The second call returns early while
        // the first check is still running, otherwise isLicenseCheckNeeded decides.
        checkLicense(false);
        }

    /**
     * Lifecycle owner is started.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart()
        {
        checkLicense(false);
        }

    //endregion Methods

    //region Classes
    /**
     * <p>
     * Captures package added and removed events so the license is checked again.
     * </p>
     */
    public final class LicensePackageReceiver extends BroadcastReceiver
        {
        //region Constructors

        public LicensePackageReceiver(final Context context, final Lifecycle lifecycle)
            {
            super(context, lifecycle);
            }

        //endregion Constructors

        //region Methods

        @Override
        public IntentFilter getIntentFilter()
            {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: URI. Without this data scheme the filter matches
            // none of them.
            filter.addDataScheme("package");
            return filter;
            }

        @Override
        public void onReceive(final Context context, final Intent intent)
            {
            final String action = ServiceUtils.getAction(intent);
            final Uri data = intent == null ?
                null : intent.getData();

            // Ignore intents without an action.
            if(ServiceUtils.isEmpty(action))
                return;

            // Make sure the data is valid.
            if(data == null || data.getSchemeSpecificPart() == null || !data.getSchemeSpecificPart().equals(packageName))
                return;

            // Mark dirty if add, or not-replacing remove
            boolean markDirty = false;
            switch(action)
                {
                case Intent.ACTION_PACKAGE_ADDED:
                    markDirty = true;
                    break;
                case Intent.ACTION_PACKAGE_REMOVED:
                    // A removal with EXTRA_REPLACING true is part of an update, which Android
                    // follows with ACTION_PACKAGE_ADDED. Only outright removals count, and the
                    // extra defaults to false.
                    markDirty = !ServiceUtils.getBooleanExtra(intent, Intent.EXTRA_REPLACING, false);
                    break;
                }

            if(markDirty)
                {
                // ignoreCache true forces a fresh check, but it is still refused while another
                // check holds the flag.
                checkLicense(true);
                }
            }

        //endregion Methods
        }

    //endregion Classes
    }
