/*
 * Fills a ProgressDialogFragment's message text view and progress bar fields from its inflated
 * dialog layout, and sets them back to null on unbind. onCreateDialog binds before it registers
 * the observers that write to these fields.
 */
package com.dalrimex.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resource.ids.ViewIds;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class ProgressDialogFragment_ViewBinding implements Unbinder
    {
    public ProgressDialogFragment target;

    public ProgressDialogFragment_ViewBinding(final ProgressDialogFragment target, final View source)
        {
        this.target = target;

        target._messageTextView = Utils.findRequiredViewAsType(source, ViewIds.textview_message, "field '_messageTextView'", TextView.class);
        target._progressBar = Utils.findRequiredViewAsType(source, ViewIds.progressbar, "field '_progressBar'", SmoothProgressBar.class);
        }

    @Override
    public void unbind()
        {
        final ProgressDialogFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null)
            {
            throw new IllegalStateException("Bindings already cleared.");
            }
        this.target = null;

        target._messageTextView = null;
        target._progressBar = null;
        }
    }
