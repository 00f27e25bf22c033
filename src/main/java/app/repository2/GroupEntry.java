/*
 * Maps one row of the "operation_history" table. The constructor also fills three @Ignore display
 * fields from the stored columns. These are not saved, and they are not updated when the public
 * fields change later.
 */
package app.repository2;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.dalrimex.appmanager.models.ComponentType;
import com.dalrimex.appmanager.models.Operation;

import java.util.Date;

/**
 * One record of the operation history (table "operation_history"): an operation that
 * ComponentOperationService completed on an application or one of its components.
 */
@Entity(tableName = "operation_history")
public class GroupEntry {

    // region Fields

    /**
     * The row id; 0 for a record that is not stored yet.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    /**
     * The label of the component (or application) the operation ran on.
     */
    @ColumnInfo(name = "name")
    public String name;

    /**
     * The class name of the component; the package name for an application.
     */
    @ColumnInfo(name = "className")
    public String className;

    /**
     * When the operation completed (stored as epoch milliseconds).
     */
    @ColumnInfo(name = "date")
    public Date date;

    /**
     * The package of the application the operation ran on.
     */
    @ColumnInfo(name = "packageName")
    public String packageName;

    /**
     * The {@link ComponentType} (stored as its code).
     */
    @ColumnInfo(name = "componentType")
    public ComponentType componentType;

    /**
     * The {@link Operation} (stored as its code).
     */
    @ColumnInfo(name = "operation")
    public Operation operation;

    /**
     * Whether the entry was enabled when the operation was requested.
     */
    @ColumnInfo(name = "state")
    public boolean state;

    /**
     * The application shown for the record: its label for an application record, else its
     * package name.
     */
    @Ignore
    public String applicationName;

    /**
     * The description shown for an application record (its package name).
     */
    @Ignore
    public String applicationDescription;

    /**
     * The description shown for a component record (its class name).
     */
    @Ignore
    public String componentDescription;

    // endregion

    // region Constructor

    public GroupEntry(long id, String name, String className, Date date, String packageName, ComponentType type, Operation operation, boolean state) {

        this.id = id;
        this.name = name;
        this.className = className;
        this.date = date;
        this.packageName = packageName;
        this.componentType = type;
        this.operation = operation;
        this.state = state;

        // The call on the constant handles a null type, which falls back to the package name. An
        // Application record named "Camera" shows "Camera"; an activity record shows its package
        // name.
        this.applicationName = ComponentType.Application.equals(type) ? name : packageName;
        // These copy the package and class names, so they match the stored columns only as of
        // construction.
        this.applicationDescription = packageName;
        this.componentDescription = className;
    }

    // endregion
}
