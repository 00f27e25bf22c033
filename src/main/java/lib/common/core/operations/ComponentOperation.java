/*
 * Captures one requested action on an app or component as plain public fields. A request is built
 * either live from an AppItem or rebuilt from a stored GroupEntry history record. The AppItem path
 * derives the class name and the application label from the component type, and takes a snapshot
 * of the enabled state at that moment. The GroupEntry path copies the stored fields one to one.
 */
package lib.common.core.operations;

import com.dalrimex.appmanager.models.ComponentType;
import com.dalrimex.appmanager.models.Operation;

import app.model.AppInfo;
import app.model.AppItem;
import app.repository2.GroupEntry;

/**
 * One request to clear data of, disable, enable or uninstall an application or one of its
 * components. Passed to {@link com.dalrimex.appmanager.services.ComponentOperationService} as JSON.
 */
public class ComponentOperation
{
    /**
     * The package of the application.
     */
    public String packageName;

    /**
     * What to do.
     */
    public Operation operation;

    /**
     * The type of the entry; {@link ComponentType#Application} for a whole application.
     */
    public ComponentType componentType;

    /**
     * The class name of the component; the package name for an application.
     */
    public String componentClassName;

    /**
     * The label of the component.
     */
    public String componentName;

    /**
     * The label of the application.
     */
    public String applicationLabel;

    /**
     * Whether the entry was enabled when the request was made.
     */
    public boolean state;

    /**
     * Builds a request for a whole application.
     */
    public ComponentOperation(AppInfo appInfo, Operation operation)
    {
        // The cast selects the AppItem constructor; without it this call would resolve to this
        // same constructor and would not compile.
        this((AppItem<?>) appInfo, operation);
    }

    /**
     * Builds a request for an application or one of its components.
     */
    public ComponentOperation(AppItem<?> appItem, Operation operation)
    {
        this.packageName = appItem.applicationInfo.packageName;
        this.operation = operation;
        this.componentType = appItem.getType();
        // A whole application has no component class, so its package name fills the slot, while an
        // activity or receiver gets info.name.
        this.componentClassName = appItem.getType() == ComponentType.Application ? this.packageName : appItem.info.name;
        this.componentName = appItem.label;
        // Only an AppInfo carries the application's own label; for a component the package name is
        // used, so a receiver of package p gets applicationLabel p.
        this.applicationLabel = appItem instanceof AppInfo ? appItem.label : this.packageName;
        // Snapshot taken now; later toggles of the item leave it unchanged.
        this.state = appItem.isEnabled();
    }

    /**
     * Builds the request again from a history record.
     */
    public ComponentOperation(GroupEntry entry)
    {
        // Copied field for field, so a replayed request carries the label and enabled state
        // recorded then, not the app's current ones.
        this.packageName = entry.packageName;
        this.operation = entry.operation;
        this.componentType = entry.componentType;
        this.componentClassName = entry.className;
        this.componentName = entry.name;
        this.applicationLabel = entry.applicationName;
        this.state = entry.state;
    }
}
