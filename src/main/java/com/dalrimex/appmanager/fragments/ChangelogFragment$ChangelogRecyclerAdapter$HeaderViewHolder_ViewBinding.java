/*
 * Fills the changelog header holder's two buttons and three text lines by id from the row view, so
 * its constructor can set their text and click handlers.
 */
package com.dalrimex.appmanager.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resource.ids.ViewIds;

public class ChangelogFragment$ChangelogRecyclerAdapter$HeaderViewHolder_ViewBinding implements Unbinder {

    /**
     * Each lookup throws if the id is missing or the view is not of the given class, and the
     * quoted field name goes into that error.
     */
    public ChangelogFragment$ChangelogRecyclerAdapter$HeaderViewHolder_ViewBinding(ChangelogFragment.ChangelogRecyclerAdapter.HeaderViewHolder target, View view) {
        target._betaButton = Utils.findRequiredViewAsType(view, ViewIds.button_beta, "field '_betaButton'", Button.class);
        target.line1 = Utils.findRequiredViewAsType(view, ViewIds.textview_line1, "field 'line1'", TextView.class);
        target.line2 = Utils.findRequiredViewAsType(view, ViewIds.textview_line2, "field 'line2'", TextView.class);
        target.line3 = Utils.findRequiredViewAsType(view, ViewIds.textview_line3, "field 'line3'", TextView.class);
        target._rateButton = Utils.findRequiredViewAsType(view, ViewIds.button_rate, "field '_rateButton'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
