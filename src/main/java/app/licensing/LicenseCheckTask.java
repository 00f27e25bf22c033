/*
 * Checks in the background whether the license app is installed and asks it for a license result
 * through a bound service, then hands that result to a callback on the main thread. doInBackground
 * records the install state and license version, binds the checker or queues a PendingCheck on an
 * existing connection, and then polls until onLicenseResult stores a code. onLicenseResult also
 * writes the code to the shared LicenseChecker.lastResult and sets analytics properties.
 * cancelCheck stops the task and releases the checker's binding and handler looper.
 */
package app.licensing;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import app.report.ServiceUtils;
import app.support.LicenseData;
import app.support.LicenseStore;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LicenseCheckTask extends AsyncTask<Void, Void, Integer> implements LicenseResultCallback {

    /**
     * Install state seen by the last check, shared across tasks so that isLicenseCheckNeeded can
     * detect an install or uninstall since then.
     */
    public static final AtomicBoolean licenseInstalled = new AtomicBoolean();

    /**
     * Weak so the task does not keep the context reachable; analytics are skipped once it is
     * cleared.
     */
    public final WeakReference<Context> contextRef;
    public final LicenseResultCallback callback;
    public final LicenseChecker checker;

    /**
     * Stays -1 until onLicenseResult stores a code; doInBackground polls on it.
     */
    public int result = -1;
    public String licenseVersion = null;

    public LicenseCheckTask(Context context, LicenseResultCallback callback, String driverPackageName) {
        contextRef = new WeakReference<>(context);
        checker = new LicenseChecker(context, driverPackageName);
        this.callback = callback;
    }

    /**
     * True if forced, if a refresh is due, or if the install state changed; for example, false
     * stored but now installed gives true.
     */
    public static boolean isLicenseCheckNeeded(Context context, String driverPackageName, boolean needed) {
        return needed
                || LicenseChecker.needsRefresh()
                || (LicenseStore.isInstalled(context, driverPackageName) != licenseInstalled.get());
    }

    @Override
    public void onLicenseResult(int result) {
        LicenseChecker.lastResult.set(result);
        Context context = contextRef.get();
        if (context != null) {
            ServiceUtils.setAnalyticsProperty("is_license_installed", Boolean.toString(licenseInstalled.get()));
            ServiceUtils.setAnalyticsProperty("is_license_valid", Boolean.toString(LicenseChecker.isLicenseValid()));
            ServiceUtils.setAnalyticsProperty("license_version", licenseVersion);
        }
        this.result = result;
    }

    public void cancelCheck() {
        Status status = getStatus();
        // Cancels only an unfinished task; interrupting lets the polling sleep end early.
        if (status != Status.FINISHED && !isCancelled()) {
            cancel(true);
        }

        LicenseChecker checker = this.checker;
        synchronized (checker) {
            if (checker.service != null) {
                try {
                    checker.context.unbindService(checker);
                } catch (IllegalArgumentException ignored) {
                }
                checker.service = null;
            }
            checker.handler.getLooper().quit();
            checker.handler = null;
        }
    }

    @Override
    public Integer doInBackground(Void... voids) {
        boolean installed = LicenseStore.isInstalled(checker.context, checker.packageName);
        licenseInstalled.set(installed);
        if (installed) {
            LicenseData version = LicenseStore.getLicenseData(checker.context, checker.packageName);
            licenseVersion = version != null ? version.toString() : "";
        } else {
            licenseVersion = null;
        }

        if (!licenseInstalled.get()) {
            // 313: the license app is not installed or cannot be bound
            onLicenseResult(313);
        } else {
            // A stored 593 is reported straight away, without binding.
            int resultCode = LicenseChecker.getResultCode();
            if (resultCode == 593) {
                onLicenseResult(resultCode);
            } else {
                LicenseChecker.lastResult.set(-1);

                // Start the check, then wait for its result
                synchronized (checker) {
                    // Rechecked under the lock, since the shared result or the install state may
                    // have changed since the earlier reads.
                    if (LicenseChecker.lastResult.get() == 593) {
                        onLicenseResult(593);
                    } else if (!LicenseStore.isInstalled(checker.context, checker.packageName)) {
                        onLicenseResult(313);
                    } else {
                        LicenseChecker.PendingCheck pendingCheck = checker.new PendingCheck(this);
                        // No connection yet: queue the check only if binding succeeds; a failed or
                        // throwing bind reports 313 at once.
                        if (checker.service == null) {
                            Intent intent = new Intent("com.dalrimex.licensing.action.CHECK_LICENSE").setPackage(checker.packageName);
                            boolean bound = false;
                            try {
                                bound = checker.context.bindService(intent, checker, Context.BIND_AUTO_CREATE);
                            } catch (Exception ignored) {
                            }
                            if (bound) {
                                checker.pendingChecks.offer(pendingCheck);
                            } else {
                                pendingCheck.callback.onLicenseResult(313);
                            }
                        } else {
                            checker.pendingChecks.offer(pendingCheck);
                            checker.processPendingChecks();
                        }
                    }
                }

                // Polls every 50 ms until onLicenseResult stores a result or the task is cancelled; after
                // cancellation the value returned may still be -1.
                while ((result == -1) && !isCancelled()) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void onPostExecute(Integer ignore) {
        // AsyncTask calls this on the main thread and not after cancellation, so a cancelled task
        // never notifies callback.
        callback.onLicenseResult(result);
    }
}
