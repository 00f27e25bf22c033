/*
 * Empties the back stack of a given activity's task. start() launches this activity with NEW_TASK
 * and CLEAR_TASK, which finishes every activity already in that task, and onCreate then finishes
 * this one as well.
 */
package com.dalrimex.appmanager.activities;

import android.content.Intent;
import android.os.Bundle;

/**
 * Clears the task it is started in: it starts itself as the only activity of a cleared task and
 * finishes at once, so nothing of the previous back stack survives.
 */
public final class ClearTaskActivity extends android.app.Activity
{
    /**
     * Clears the task of the given activity.
     *
     * @param activity {@link android.app.Activity} whose task is cleared
     */
    public static void start(android.app.Activity activity)
    {
        final Intent intent = new Intent(activity, ClearTaskActivity.class);
        // CLEAR_TASK only takes effect when combined with NEW_TASK, so both flags are needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // No layout is ever set; finishing here leaves nothing on screen.
        finish();
    }
}
