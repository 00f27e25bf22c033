/*
 * Runs service work on a private background thread. onCreate starts a HandlerThread and builds a
 * ServiceHandler on its looper, so it must run before onStartCommand. Each start command becomes a
 * Message that carries the intent and start id. The handler reads the intent action and passes
 * component operations to the concrete ComponentOperationService. It also flips the shared busy
 * flag around that work and, once each message is done, schedules a delayed self-stop. The
 * LifecycleRegistry is shared with lifecycle observers: ON_CREATE fires in onCreate, ON_START on
 * bind or on each start, and ON_STOP followed by ON_DESTROY fire in onDestroy.
 */
package app.base;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.dalrimex.appmanager.models.Operation;
import com.dalrimex.appmanager.services.ComponentOperationService;

import app.model.AppInfo;
import lib.common.core.operations.ComponentOperation;
import app.logging.LicenseListener;
import app.logging.LogDispatcher;
import app.report.ServiceUtils;
import app.resource.ids.StringIds;
import app.text.ResourceText;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

public abstract class BaseService extends Service implements LifecycleOwner, LicenseListener {
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this); // Manages the service's lifecycle events
    /**
     * Volatile because it is written on the main thread in onCreate and read from both threads. It
     * stays null until onCreate has run.
     */
    public volatile ServiceHandler serviceHandler; // Handles messages for background processing
    public volatile Looper looper; // Looper for managing messages and events
    /**
     * Idle time after the last handled message before stopRunnable fires. Each new message cancels
     * the pending stop, so commands 5000 ms apart stop the service 15000 ms after the second one.
     * A negative value turns off the automatic stop.
     */
    public int stopDelayMillis = 15000; // Delay before stopping the service
    /**
     * stopSelf() without a start id stops the service even if later start requests were delivered.
     */
    public final Runnable stopRunnable = this::stopSelf; // Runnable to stop the service

    // Lifecycle hook, empty in this class
    public final void checkState() {
    }

    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    @Override
    public IBinder onBind(Intent intent) {
        checkState();
        // Returning null refuses binding, but observers still see the lifecycle move to started.
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        return null;
    }

    @Override
    public void onCreate() {
        checkState();
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        super.onCreate();
        // getLooper() waits until the started thread has prepared its looper, so the handler below
        // is never built on a null looper.
        HandlerThread handlerThread = new HandlerThread(getLogTag() + ".BackgroundThread");
        handlerThread.start();
        this.looper = handlerThread.getLooper();
        this.serviceHandler = new ServiceHandler(this.looper);
    }

    @Override
    public void onDestroy() {
        checkState();
        // Quitting drops queued messages, including any pending stopRunnable.
        this.looper.quit();
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        checkState();
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkState();
        // Calls the deprecated onStart directly so that every command raises ON_START before its
        // work is queued.
        onStart(intent, startId);
        Message obtainMessage = this.serviceHandler.obtainMessage();
        obtainMessage.arg1 = startId;
        obtainMessage.obj = intent;
        this.serviceHandler.sendMessage(obtainMessage);
        // START_NOT_STICKY means the system does not recreate the service after it kills it, and
        // queued intents are lost.
        return START_NOT_STICKY;
    }

    public final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // Cancels a pending stop so the service stays alive while this message is handled.
            serviceHandler.removeCallbacks(stopRunnable);
            Object obj = message.obj;
            if (obj instanceof Intent) {
                Intent intent = (Intent) obj;
                ComponentOperationService service = (ComponentOperationService) BaseService.this;
                String action = ServiceUtils.getAction(intent);
                // postValue is used because this runs on the background thread and not on the main
                // thread.
                ComponentOperationService.busy.postValue(Boolean.TRUE);
                // Foreground with notification id 10000 lasts only for this message. An exception
                // other than IOException skips stopForeground and leaves busy true.
                service.startForeground(10000, service.buildNotification(ResourceText.getText(service, StringIds.processing), 1, 0));
                if (!ServiceUtils.isNullOrEmpty(action)) {
                    switch (action) {
                        case "com.dalrimex.appmanager.action.PROCESS_COMPONENT_OPERATIONS":
                            try {
                                // The extra holds a JSON list that Moshi decodes into an ArrayList
                                // of ComponentOperation. On an IOException only a log line is
                                // written, and the flow still reaches stopForeground.
                                String json = ServiceUtils.getStringExtra(intent, "com.dalrimex.appmanager.extra.COMPONENT_OPERATIONS");
                                ParameterizedType type = ServiceUtils.parameterizedType(ArrayList.class, ComponentOperation.class);
                                service.processOperations((ArrayList) ServiceUtils.getMoshi().adapter(type).fromJson(json));
                            } catch (IOException e) {
                                LogDispatcher.log(Log.INFO, "ComponentOperationService", "Error parsing json", null);
                            }
                            break;
                        case "com.dalrimex.appmanager.action.PROCESS_PACKAGE_OPERATIONS": {
                            ArrayList<String> packages = null;
                            // The operation falls back to Uninstall when the extra is absent, and
                            // an Uninstall operation skips this branch entirely.
                            Operation operation = ServiceUtils.getEnumExtra(intent, "com.dalrimex.appmanager.extra.OPERATION",
                                    Operation.Uninstall);
                            if (intent != null) {
                                packages = intent.getStringArrayListExtra("com.dalrimex.appmanager.extra.PACKAGES");
                            }
                            if (operation != null && !Operation.Uninstall.equals(operation) && packages != null
                                    && packages.size() > 0) {
                                ArrayList<ComponentOperation> operations = new ArrayList<>(packages.size());
                                for (String packageName : packages) {
                                    // Blank names and packages with no AppInfo are dropped. For
                                    // example, for ["a", "", "b"] where only "a" resolves, one
                                    // operation is built. If every package is dropped, an empty
                                    // list is still processed.
                                    if (ServiceUtils.isNullOrEmpty(packageName)) {
                                        continue;
                                    }
                                    AppInfo appInfo = service.applicationRepository.get().getAppInfo(packageName);
                                    if (appInfo == null) {
                                        continue;
                                    }
                                    operations.add(new ComponentOperation(appInfo, operation));
                                }
                                service.processOperations(operations);
                            }
                            break;
                        }
                    }
                }
                service.stopForeground(true);
                ComponentOperationService.busy.postValue(Boolean.FALSE);
            }
            int delay = stopDelayMillis;
            if (delay >= 0) {
                // The stop is posted on the same handler, so it runs only after messages already
                // queued ahead of it.
                serviceHandler.postDelayed(stopRunnable, delay);
            }
        }
    }

}
