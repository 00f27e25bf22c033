/*
 * Binds the launcher's loading layout and status text from the inflated view onto the target's
 * fields, after the base class has done its own bindings.
 */
package com.dalrimex.appmanager.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import app.resource.ids.ViewIds;

/**
 * Class representing the bindings for the {@link LauncherActivity}'s views.
 */
public final class LauncherActivity_ViewBinding extends Activity_ViewBinding
{
    /**
     * {@link LauncherActivity} target for this binding.
     */
    public LauncherActivity target;

    public LauncherActivity_ViewBinding(final LauncherActivity target, final View source)
    {
        super(target, source);

        this.target = target;

        // Each lookup fails with the quoted field name if the layout lacks the view, so a missing
        // id shows up here rather than later.
        target._loadingLayout = Utils.findRequiredView(source, ViewIds.layout_loading, "field '_loadingLayout'");
        target._statusTextView = Utils.findRequiredViewAsType(source, ViewIds.textview_status, "field '_statusTextView'", TextView.class);
    }
}
