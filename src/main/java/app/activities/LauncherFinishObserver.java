/*
 * Closes the launcher once its loading signal fires and opens the application list in its place;
 * the Void value carries no data and is ignored.
 */
package app.activities;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.activities.ApplicationListActivity;
import com.dalrimex.appmanager.activities.LauncherActivity;

/** Observes when the launcher activity finishes loading */
public final class LauncherFinishObserver implements Observer<Void>
{
    /** Parent activity */
    public final LauncherActivity activity;

    /** Constructor */
    public LauncherFinishObserver(LauncherActivity activity)
    {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public final void onChanged(Void ignored)
    {
        // The launcher is finished first, then the list is started from it.
        activity.finish();
        ApplicationListActivity.start(activity);
    }
}
