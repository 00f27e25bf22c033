/*
 * Foreground service that carries out clear-data, disable, enable and uninstall operations and
 * reports on them. Callers use the static start methods, which pack either an operation with
 * package names or a JSON list of ComponentOperation into an intent and start the service.
 * onStartCommand first shows an indeterminate processing notification. processOperations runs each
 * operation's task one at a time, blocking on its result, and posts progress text to
 * statusMessage. It stores each success in the history through the GroupStore created in onCreate,
 * then raises one completion notification per operation type, all through a single shared
 * notification builder.
 */
package com.dalrimex.appmanager.services;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.MutableLiveData;

import com.dalrimex.appmanager.activities.LauncherActivity;
import com.dalrimex.appmanager.models.Operation;

import app.base.BaseService;
import app.repository2.GroupEntry;
import app.repository2.GroupStore;
import lib.common.core.operations.ComponentOperation;
import lib.common.core.operations.ComponentOperationResult;
import app.repository.ApplicationRepository;
import app.resource.ids.DrawableIds;
import app.resource.ids.StringIds;
import app.res.drawable.StringResources;
import app.tasks.ComponentOperationTaskFactory;
import app.tasks.SamsungComponentOperationTask;
import app.report.NotificationChannels;
import app.report.ServiceUtils;
import app.logging.LogDispatcher;
import app.text.ResourceText;
import app.common.Lazy;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Processes all component operations in background for the application.
 */
public class ComponentOperationService extends BaseService {

    // region Static Members

    /**
     * A {@link MutableLiveData} for whether {@link ComponentOperationService} is processing component operations.
     */
    public static final MutableLiveData<Boolean> busy = new MutableLiveData<>(Boolean.FALSE);

    /**
     * A {@link MutableLiveData} for a {@link String} message providing the current status of
     * {@link ComponentOperationService}.
     */
    public static final MutableLiveData<String> statusMessage = new MutableLiveData<>();

    /**
     * Time of the last recorded operation. An operation done within the same millisecond is
     * recorded a millisecond later, so the history, ordered by date, keeps the order of the work.
     */
    private static long lastRecordedTime;

    // endregion

    // region Fields

    public GroupStore repository;
    /**
     * One builder is created lazily and reused for the processing notification and for every
     * completion notification, so each use overwrites flags, content, icon and progress before
     * building.
     */
    public NotificationCompat.Builder notificationBuilder;

    /**
     * The application repository is created on first access rather than with the service; the
     * lambda passes this service as its context.
     */
    public Lazy<ApplicationRepository> applicationRepository =
            new Lazy<>(() -> {
                return new ApplicationRepository(this);
    });

    // endregion

    // region Static Methods

    /**
     * Registers an operation of {@link ComponentOperationService}.
     *
     * @param context              The {@link Context}.
     * @param componentOperation The {@link ComponentOperation} to process.
     */
    public static void startOperation(final Context context, final ComponentOperation componentOperation) {
        // A single operation is wrapped in a one-element list and sent through the same JSON path
        // as a batch.
        final ArrayList<ComponentOperation> operations = new ArrayList<>(1);
        operations.add(componentOperation);
        startComponentOperations(context, operations);
    }

    /**
     * Registers the specified package operations of {@link ComponentOperationService}.
     *
     * @param context    The {@link Context}.
     * @param operation  The {@link Operation} to process.
     * @param packageNames The package names to process.
     */
    public static void startPackageOperations(final Context context,
                                              final Operation operation,
                                              ArrayList<String> packageNames) {
        final Intent intent = new Intent(context, ComponentOperationService.class);
        intent.setAction("com.dalrimex.appmanager.action.PROCESS_PACKAGE_OPERATIONS");
        ServiceUtils.putEnumExtra(intent, "com.dalrimex.appmanager.extra.OPERATION", operation);
        // With a null list the packages extra is simply left out of the intent.
        if (packageNames != null) {
            intent.putStringArrayListExtra("com.dalrimex.appmanager.extra.PACKAGES", packageNames);
        }
        final Context applicationContext = context.getApplicationContext();
        // From Android O the service must be started as a foreground service, which obliges it to
        // call startForeground soon after; onStartCommand does that before anything else.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            applicationContext.startForegroundService(intent);
        } else {
            applicationContext.startService(intent);
        }
    }

    /**
     * Registers the specified component operations of {@link ComponentOperationService}.
     *
     * @param context            The {@link Context}.
     * @param componentOperations The {@link ComponentOperation}s to process.
     */
    public static void startComponentOperations(
            final Context context,
            final ArrayList<ComponentOperation> componentOperations) {
        final Intent intent = new Intent(context, ComponentOperationService.class);
        intent.setAction("com.dalrimex.appmanager.action.PROCESS_COMPONENT_OPERATIONS");
        // The list is serialized with Moshi using the full ArrayList<ComponentOperation> type, so
        // the element class is kept, and it travels as one JSON string extra; the reading side has
        // to parse it with the same type.
        final ParameterizedType type =
                ServiceUtils.createParameterizedType(ArrayList.class, ComponentOperation.class);
        intent.putExtra("com.dalrimex.appmanager.extra.COMPONENT_OPERATIONS",
                ServiceUtils.getMoshi().adapter(type).toJson(componentOperations));
        final Context applicationContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            applicationContext.startForegroundService(intent);
        } else {
            applicationContext.startService(intent);
        }
    }

    // endregion

    // region Private Methods

    /**
     * Builds the {@link ComponentOperationService} notification.
     *
     * @param content  The content to display.
     * @param max      The maximum progress.
     * @param progress The progress.
     * @return The {@link ComponentOperationService} notification.
     */
    public final Notification buildNotification(final String content, final int max, final int progress) {

        // Retrieve the builder.
        final NotificationCompat.Builder builder = getNotificationBuilder();

        // Set flags.
        builder.setAutoCancel(false);
        // This method and the completion notifications mutate the same builder, so these flags are
        // set again here rather than assumed from an earlier use.
        builder.setOngoing(true);

        // Set content.
        builder.setContentIntent(LauncherActivity.getPendingIntent(this));
        builder.setContentText(content);
        builder.setSmallIcon(DrawableIds.ic_cogs_white);

        // If indeterminate, then only the icon will be present.
        boolean indeterminate = false;
        // max 1 with progress 0 marks the processing state; onStartCommand passes exactly these
        // values, so its notification shows an indeterminate bar rather than an empty one.
        if (max == 1 && progress == 0) {
            indeterminate = true;
        }

        // Set progress.
        builder.setProgress(max, progress, indeterminate);
        builder.setShowWhen(false);

        // Return the notification.
        return builder.build();
    }

    /**
     * Retrieves the {@link ComponentOperationService} notification builder.
     *
     * @return The notification builder.
     */
    public final NotificationCompat.Builder getNotificationBuilder() {
        // Synchronizing on the service keeps two threads from each creating a builder on first
        // use. On Android O and later, the channel id must name an existing channel for the
        // notification to be posted.
        synchronized (this) {
            if (notificationBuilder == null) {
                notificationBuilder =
                        new NotificationCompat.Builder(getApplicationContext(),
                                "appmanager_notification_channel_general_v2");
            }
            return notificationBuilder;
        }
    }

    /**
     * Processes all {@link ComponentOperation}s.
     */
    public final void processOperations(final ArrayList<ComponentOperation> componentOperations) {

        // Make certain there are items.
        if (componentOperations != null && componentOperations.size() > 0) {

            // Create a new HashMap for organizing results in the operation mapping.
            final HashMap<Operation, ArrayList<ComponentOperationResult>> operationResultHashMap =
                    new HashMap<>();

            // Extract each item from the list.
            final int componentOperationCount = componentOperations.size();
            // Operations run strictly in list order, and a null or empty list does nothing.
            // Results are grouped by operation type in the map for the summary at the end.
            for (int i = 0; i < componentOperationCount; i++) {

                // Retrieve the component operation.
                final ComponentOperation componentOperation = componentOperations.get(i);
                // Null entries are skipped without producing a result, so they affect neither the
                // history nor the summary.
                if (componentOperation == null) {
                    continue;
                }

                // Retrieve the operation and package name.
                final Operation operation = componentOperation.operation;
                final String packageName = componentOperation.packageName;

                // Update the status.
                final String statusMessageString;
                // A null operation makes the switch throw NullPointerException, and a constant not
                // listed throws IllegalArgumentException. Either one ends the whole batch, leaving
                // later operations unrun.
                switch (operation) {
                    // Clear data.
                    case ClearData: {
                        statusMessageString = ServiceUtils.formatString(this,
                                StringResources.clearing_data,
                                packageName);
                        break;
                    }
                    // Disable.
                    case Disable: {
                        statusMessageString = ServiceUtils.formatString(this,
                                StringResources.disabling,
                                packageName);
                        break;
                    }
                    // Enable.
                    case Enable: {
                        statusMessageString = ServiceUtils.formatString(this,
                                StringResources.enabling,
                                packageName);
                        break;
                    }
                    // Uninstall.
                    case Uninstall: {
                        statusMessageString = ServiceUtils.formatString(this,
                                StringResources.uninstalling,
                                packageName);
                        break;
                    }
                    // Throw exception.
                    default: {
                        throw new IllegalArgumentException();
                    }
                }
                // postValue can be called from any thread; when several posts arrive before the
                // main thread runs, observers see only the last one.
                statusMessage.postValue(statusMessageString);

                // Ensure the task factory is available.
                ComponentOperationTaskFactory.getInstance();

                // Run the task and wait for its result.
                final AsyncTask<Void, Object, Object> task =
                        new SamsungComponentOperationTask(this, componentOperation);
                // get() blocks this thread until the task finishes, so each operation starts only
                // after the previous one is done.
                task.execute();
                boolean succeeded;
                try {
                    succeeded = (Boolean) task.get();
                } catch (CancellationException | ExecutionException | InterruptedException e) {
                    // A cancellation, a failure inside the task or an interrupt all count as a
                    // failed operation and are logged at INFO level; the batch then continues with
                    // the next entry.
                    LogDispatcher.log(Log.INFO, "ComponentOperationService",
                            "Process componentOperation task was interrupted", e);
                    succeeded = false;
                }

                // Save the component operation result.
                final ComponentOperationResult componentOperationResult =
                        new ComponentOperationResult(componentOperation, succeeded);

                // Record the successful operation.
                if (componentOperationResult.succeeded) {
                    // Recorded times never repeat or go backwards within the process. Two
                    // operations finishing in the same millisecond, say 5000, get 5000 and then
                    // max(5000, 5001) = 5001, so history ordered by date keeps the execution
                    // order. The field starts at 0, so the first success takes the clock time.
                    lastRecordedTime = Math.max(ServiceUtils.currentTimeMillis(), lastRecordedTime + 1);
                    // Only successful operations are written to the history; a failed one leaves
                    // no history row.
                    final GroupEntry[] entries = {new GroupEntry(
                            0L,
                            componentOperation.componentName,
                            componentOperation.componentClassName,
                            new Date(lastRecordedTime),
                            componentOperation.packageName,
                            componentOperation.componentType,
                            componentOperation.operation,
                            componentOperation.state)};
                    // The insert runs as a separate asynchronous task, so the loop does not wait
                    // for the row to be written.
                    new GroupStore.InsertTask(repository.dao).execute(entries);

                    // Get the status message.
                    final String message = ServiceUtils.getOperationFinishedText(this, componentOperation.operation, componentOperation.packageName);

                    // Set the status message.
                    statusMessage.postValue(message);
                }

                // Retrieve the results already recorded for the given operation.
                ArrayList<ComponentOperationResult> componentOperationResults = new ArrayList<>();
                // Both branches yield the list already stored for this operation, or the fresh
                // empty list when the key is absent. HashMap.getOrDefault exists only from API 24,
                // so older versions use get and containsKey instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    componentOperationResults =
                            operationResultHashMap.getOrDefault(operation, componentOperationResults);
                } else {
                    final ArrayList<ComponentOperationResult> existingResults = operationResultHashMap.get(operation);
                    if (existingResults != null || operationResultHashMap.containsKey(operation)) {
                        componentOperationResults = existingResults;
                    }
                }

                // Check if the array is null, (hopefully) will never happen, but just in case...
                if (componentOperationResults == null) {
                    final ArrayList<ComponentOperationResult> arrayList = new ArrayList<>();
                    arrayList.add(componentOperationResult);
                    operationResultHashMap.put(operation, arrayList);
                } else {
                    componentOperationResults.add(componentOperationResult);
                    // Putting the list back changes nothing for an existing entry and stores it
                    // when the fresh list was used.
                    operationResultHashMap.put(operation, componentOperationResults);
                }
            }

            // Raise a notification with the results of each operation.
            for (final Operation operation : Operation.values()) {

                // Retrieve the results.
                final ArrayList<ComponentOperationResult> componentOperationResultArrayList =
                        operationResultHashMap.get(operation);
                // Walking Operation.values() posts the summaries in enum declaration order, one
                // notification for each operation type that had results.
                if (componentOperationResultArrayList != null &&
                        componentOperationResultArrayList.size() > 0) {

                    // Rebuild the package name list from the operations that succeeded.
                    boolean first = true;
                    // Only successful entries are joined: for Disable results where a succeeded, b
                    // failed and c succeeded, the text is "a, c". first stays true when none
                    // succeeded.
                    StringBuilder packageNames = new StringBuilder();
                    for (final ComponentOperationResult componentOperationResult :
                            componentOperationResultArrayList) {
                        if (componentOperationResult == null || !componentOperationResult.succeeded) {
                            continue;
                        }
                        if (!first) {
                            packageNames.append(", ");
                        }
                        packageNames.append(componentOperationResult.componentOperation.packageName);
                        first = false;
                    }

                    // No operation succeeded: nothing is reported as done.
                    if (first) {
                        continue;
                    }

                    // Get the status message.
                    final String message = ServiceUtils.getOperationFinishedText(this, operation, packageNames.toString());

                    // Raise the notification.
                    {
                        final NotificationCompat.Builder builder = getNotificationBuilder();

                        // Set flags.
                        builder.setAutoCancel(true);
                        // Unlike the processing notification, this one can be swiped away and is
                        // dismissed when tapped; setProgress(0, 0, false) removes the progress
                        // bar.
                        builder.setOngoing(false);

                        // Update content.
                        builder.setContentIntent(LauncherActivity.getPendingIntent(this));
                        builder.setContentText(message);
                        builder.setSmallIcon(DrawableIds.ic_checkmark_white);

                        // Update the progress.
                        builder.setProgress(0, 0, false);
                        builder.setShowWhen(true);

                        // Update style.
                        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));

                        // Set the timeout.
                        builder.setTimeoutAfter(20000L);

                        // Build the notification.
                        final Notification notification = builder.build();

                        // Pick a random notification identifier between 20000 and 49999.
                        int notifyId = Math.abs(app.util.NotificationChannels.random.nextInt(50000));
                        // nextInt(50000) yields 0 to 49999, and values below 20000 are shifted up,
                        // so ids span 20000 to 49999; for example, 1234 becomes 21234. No id can
                        // equal the foreground id 10000, so a summary never replaces the
                        // processing notification.
                        if (notifyId < 20000) {
                            notifyId = notifyId + 20000;
                        }

                        // Display.
                        app.util.NotificationChannels.getNotificationManager(this)
                                .notify(notifyId, notification);
                    }
                }
            }
        }
    }

    // endregion

    // region Event Handler Overrides

    @Override
    public String getLogTag() {
        return "ComponentOperationService";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The repository is created here, before any command is handled, because processOperations
        // writes history through its dao.
        repository = new GroupStore(getApplication());

        // Setup the channels.
        NotificationChannels.createNotificationChannels(this);
    }

    @Override
    public void onDestroy() {
        // Passing true to stopForeground also removes the processing notification.
        stopForeground(true);

        // Call the super
        super.onDestroy();
    }

    /**
     * startForeground runs before anything else, as a service launched with startForegroundService
     * must do it promptly. The base class then handles the intent. START_NOT_STICKY means the
     * system does not restart the service with a null intent if it is killed.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        // Show the processing notification while running in the foreground.
        startForeground(10000, buildNotification(ResourceText.getText(this, StringIds.processing), 1, 0));

        // Call the super
        super.onStartCommand(intent, flags, startId);

        // Return the start mode.
        return Service.START_NOT_STICKY;
    }

    // endregion
}
