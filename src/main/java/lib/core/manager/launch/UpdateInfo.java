/*
 * Defines one step of a launch sequence: a subclass supplies the intent of its activity, its
 * status text, and whether that activity still has to run. isHandled is derived from needsLaunch,
 * so a subclass decides only one condition and the queue can read it through either method.
 */
package lib.core.manager.launch;

import android.content.Intent;

/**
 * One state of the launch queue that {@code LauncherActivity} walks through at every start: the
 * status text shown while the state is checked, whether its activity has to be started, and the
 * intent that starts it.
 */
public abstract class UpdateInfo
{
    /**
     * Creates the intent of the activity that handles this state.
     *
     * @return {@link Intent} started for a result by the launcher
     */
    public abstract Intent createIntent();

    /**
     * Returns the text shown to the user while this state is checked.
     *
     * @return status text
     */
    public abstract String getStatusText();

    /**
     * Determines whether the activity of this state has to be started.
     *
     * @return {@code true} if the state still needs its activity, {@code false} if it is passed
     */
    public abstract Boolean needsLaunch();

    /**
     * Determines whether this state is still being handled by its activity. The queue waits on
     * such a state and only moves on once the state no longer needs its activity.
     *
     * @return {@code true} while the state still needs its activity
     */
    public boolean isHandled()
    {
        // Boolean.TRUE.equals treats a null from needsLaunch as false instead of throwing on
        // unboxing.
        return Boolean.TRUE.equals(needsLaunch());
    }
}
