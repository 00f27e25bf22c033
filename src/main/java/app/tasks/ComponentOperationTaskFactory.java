package app.tasks;

import app.core.util.ExceptionType;
import app.report.ServiceUtils;

/**
 * Factory for {@link ComponentOperationTask}s.
 */
public class ComponentOperationTaskFactory {

    /**
     * Instance object.
     */
    public static ComponentOperationTaskFactory instance;

    /**
     * Requires the factory to be set and returns {@code false}.
     *
     * @return {@code false}
     */
    public static boolean canImpersonate() {
        // Fails through getInstance when no factory is set; otherwise always false.
        getInstance();
        return false;
    }

    /**
     * Returns the factory instance; fails if it has not been set.
     *
     * @return Factory instance
     */
    public static ComponentOperationTaskFactory getInstance() {
        ServiceUtils.require("ComponentOperationAsyncTaskFactory", instance != null,
                "ComponentOperationAsyncTaskFactory has not been initialized", ExceptionType.IllegalStateException);
        return instance;
    }

    /**
     * @param instance Factory instance to use
     */
    public static void setInstance(final ComponentOperationTaskFactory instance) {
        // Not synchronized and the field is not volatile, so set it before other threads call
        // getInstance; passing null unsets it.
        ComponentOperationTaskFactory.instance = instance;
    }
}
