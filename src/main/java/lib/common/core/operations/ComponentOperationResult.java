/*
 * Pairs a finished ComponentOperation with whether it succeeded; both fields are final, so a
 * result is fixed once built.
 */
package lib.common.core.operations;

/**
 * The outcome of one {@link ComponentOperation}.
 */
public class ComponentOperationResult
{
    /**
     * The operation that ran.
     */
    public final ComponentOperation componentOperation;

    /**
     * Whether it succeeded.
     */
    public final boolean succeeded;

    public ComponentOperationResult(ComponentOperation componentOperation, boolean succeeded)
    {
        this.componentOperation = componentOperation;
        this.succeeded = succeeded;
    }
}
