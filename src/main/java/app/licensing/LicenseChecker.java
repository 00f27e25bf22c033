/*
 * Keeps the process-wide result of the license check and talks to the license app's check service
 * through a Messenger. Callers queue PendingCheck objects. Once the service connects,
 * processPendingChecks sends one request for each unsent check, with a reply Messenger on the
 * checker's own HandlerThread. The reply's arg1 is then delivered to that check's callback.
 * Connection events settle every queued check at once: a null binding or null binder gives 313,
 * and a disconnect gives 833. A check leaves the queue when it is delivered, so each callback
 * fires at most once, whichever path answers first.
 */
package app.licensing;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.support.LicenseStore;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * License state of the process and the bind to the pro license app's check service.
 * <p>
 * Result codes: 593 licensed, 313 unlicensed or the license app not installed or not bindable,
 * 833 error while checking, -1 still checking or not checked yet. Only a 593 answered by the
 * license app's service counts as licensed.
 * </p>
 * <p>
 * The service is asked through a {@link Messenger}: each check sends one message whose
 * {@code replyTo} gets the answer, with the result code in {@code arg1}.
 * </p>
 */
public final class LicenseChecker implements ServiceConnection {

    /**
     * Result codes.
     */
    public static final int LICENSED = 593;
    public static final int UNLICENSED = 313;
    public static final int ERROR = 833;
    public static final int CHECKING = -1;

    /**
     * What of the request message sent to the license service.
     */
    public static final int MSG_CHECK_LICENSE = 1;

    /**
     * The last result of a license check in this process; -1 until a check has finished.
     */
    public static final AtomicInteger lastResult = new AtomicInteger(CHECKING);

    public final Context context;
    public final String packageName;

    /**
     * The bound license service; null when unbound.
     */
    public Messenger service;

    /**
     * Handler on the checker's own thread; the answers of the service arrive here.
     */
    public Handler handler;

    /**
     * Checks waiting for the bind or for their answer.
     */
    public final Queue<PendingCheck> pendingChecks = new ConcurrentLinkedQueue<>();

    public LicenseChecker(Context context, String packageName) {
        // Holding the application context keeps this long-lived checker from keeping an activity
        // alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.packageName = packageName;
        // Replies from the service are handled on this dedicated thread, not on the main thread.
        HandlerThread thread = new HandlerThread("LicenseChecker");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    // region Static state

    /**
     * True when the last check was answered with 593.
     */
    public static boolean isLicensed() {
        return lastResult.get() == LICENSED;
    }

    /**
     * True when the last result is a valid license (the same as {@link #isLicensed()}).
     */
    public static boolean isLicenseValid() {
        return isLicensed();
    }

    /**
     * The license state shown by the widgets: 593, 313, 833 or -1.
     */
    public static int getLicenseState() {
        return lastResult.get();
    }

    /**
     * The result code of the last check.
     */
    public static int getResultCode() {
        return lastResult.get();
    }

    /**
     * The result known without a new check, published first by the license lifecycle: -1 while
     * the last result is not final (see {@link #needsRefresh()}), so no one acts on a stale error.
     */
    public static int getCachedResult() {
        // For example, a last result of 833 is reported as -1, while 593 or 313 are returned as
        // they are.
        return needsRefresh() ? CHECKING : lastResult.get();
    }

    /**
     * True until a check in this process has given a result, so the first look starts one.
     */
    public static boolean isLicenseCheckNeeded() {
        return lastResult.get() == CHECKING;
    }

    /**
     * True when the last result is not final: not checked yet, or an error.
     */
    public static boolean needsRefresh() {
        int result = lastResult.get();
        // Only -1 and 833 call for a new check. A 313 answer is treated as final.
        return result == CHECKING || result == ERROR;
    }

    /**
     * Returns true when {@code packageName} is installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        return LicenseStore.isInstalled(context, packageName);
    }

    // endregion

    // region Service connection

    /**
     * Sends every pending check that has not been sent yet. Callers hold the lock on this checker.
     */
    public void processPendingChecks() {
        // The service is read once, so a disconnect that clears the field cannot change the
        // messenger midway through the loop.
        Messenger messenger = service;
        if (messenger == null || handler == null) {
            return;
        }
        // The concurrent queue's iterator tolerates removals, which happen when deliver runs
        // inside this loop after a failed send.
        for (Iterator<PendingCheck> iterator = pendingChecks.iterator(); iterator.hasNext(); ) {
            PendingCheck pendingCheck = iterator.next();
            // A sent check stays queued until it is answered, but it is not sent again when this
            // method runs a second time while connected.
            if (pendingCheck.sent) {
                continue;
            }
            pendingCheck.sent = true;
            Message message = Message.obtain(null, MSG_CHECK_LICENSE);
            // Each check gets its own reply handler, so an answer reaches the right callback
            // without any request id. The callback runs on the checker's looper.
            message.replyTo = new Messenger(new Handler(handler.getLooper(), reply -> {
                pendingCheck.deliver(reply.arg1);
                // Returning true marks the reply as handled.
                return true;
            }));
            try {
                messenger.send(message);
            } catch (RemoteException | RuntimeException ex) {
                // A failed send, for example to a dead binder, ends that check with 833 at once.
                pendingCheck.deliver(ERROR);
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Holds the checker's lock, as processPendingChecks requires, so queue processing does not
        // interleave with other holders of the lock.
        synchronized (this) {
            if (binder == null) {
                // No service to ask, as in onNullBinding.
                deliverAll(UNLICENSED);
                return;
            }
            // From here on, queued and later checks are sent through this binder.
            service = new Messenger(binder);
            processPendingChecks();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (this) {
            // With the service cleared, processPendingChecks sends nothing until the next
            // connection.
            service = null;
            // Checks still waiting for their answer will not get one.
            deliverAll(ERROR);
        }
    }

    /**
     * The license app has no check service to bind: unlicensed, as for a failed bind.
     */
    @Override
    public void onNullBinding(ComponentName name) {
        synchronized (this) {
            deliverAll(UNLICENSED);
        }
    }

    /**
     * Each deliver removes its own check, so a second deliverAll, or a late reply, finds nothing
     * left to answer. Callbacks run on the calling thread, which for connection events is the main
     * thread.
     */
    public void deliverAll(int result) {
        for (PendingCheck pendingCheck : pendingChecks) {
            pendingCheck.deliver(result);
        }
    }

    // endregion

    /**
     * One check waiting for the service; its callback gets the result once.
     */
    public final class PendingCheck {

        public final LicenseResultCallback callback;

        /**
         * Written by processPendingChecks, which runs under the checker's lock.
         */
        public boolean sent;

        public PendingCheck(LicenseResultCallback callback) {
            this.callback = callback;
        }

        void deliver(int result) {
            // Only the first remove succeeds. For example, a reply that arrives after a disconnect
            // has already delivered 833 is dropped.
            if (pendingChecks.remove(this)) {
                callback.onLicenseResult(result);
            }
        }
    }
}
