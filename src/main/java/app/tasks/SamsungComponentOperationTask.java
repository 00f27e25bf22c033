package app.tasks;

import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import app.core.BaseApplication;
import lib.common.core.operations.ComponentOperation;
import app.logging.LogDispatcher;

import com.dalrimex.appmanager.models.ComponentType;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.application.ApplicationPolicy;

/**
 * Component operation task that runs a {@link ComponentOperation} through the Samsung Knox application policy.
 */
public class SamsungComponentOperationTask extends ComponentOperationTask {

    /**
     * {@link ComponentOperation} asynchronous task.
     *
     * @param context   Context to provide context
     * @param operation Operation to run
     */
    public SamsungComponentOperationTask(final Context context, final ComponentOperation operation) {
        super(context, operation);
    }

    /**
     * Runs component operation and returns result of operation.
     *
     * @param operation Operation to run
     * @return {@code true} if operation succeeded else {@code false}
     */
    @Override
    public boolean runOperation(ComponentOperation operation) {
        // Only NoSuchMethodError is caught here; other exceptions reach ComponentOperationTask,
        // which logs them and reports failure.
        try {
            final ApplicationPolicy policy = EnterpriseDeviceManager.getInstance(BaseApplication.instance).getApplicationPolicy();
            // Dispatch on the operation's action: wipe, disable, enable, uninstall
            switch (operation.operation) {
                case ClearData:
                    return policy.wipeApplicationData(operation.packageName);
                case Disable:
                    // A whole application is toggled by package name; any other component type is
                    // addressed by its class within the package.
                    return operation.componentType == ComponentType.Application
                           ? policy.setDisableApplication(operation.packageName)
                           : policy.setApplicationComponentState(new ComponentName(operation.packageName, operation.componentClassName), false);
                case Enable:
                    return operation.componentType == ComponentType.Application
                           ? policy.setEnableApplication(operation.packageName)
                           : policy.setApplicationComponentState(new ComponentName(operation.packageName, operation.componentClassName), true);
                case Uninstall:
                    return policy.uninstallApplication(operation.packageName, false);
                // Any other operation returns false.
                default:
                    break;
            }
        } catch (final NoSuchMethodError e) {
            LogDispatcher.log(Log.INFO, "SamsungComponentOperationAsyncTask", "Doesn't appear to be a valid Samsung device", e);
        }
        return false;
    }

    @Override
    public String getLogTag() {
        return "SamsungComponentOperationAsyncTask";
    }
}
