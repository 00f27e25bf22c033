/*
 * Sets the legal fragment's recycler field from its view and keeps the fragment, so that unbind
 * can clear the field again. A second unbind finds target already null and throws
 * IllegalStateException.
 */
package com.dalrimex.appmanager.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resource.ids.ViewIds;

public class LegalFragment_ViewBinding implements Unbinder {

    public LegalFragment target;

    public LegalFragment_ViewBinding(LegalFragment target, View view) {
        this.target = target;

        target._recyclerView = Utils.findRequiredViewAsType(view, ViewIds.recyclerview, "field '_recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        final LegalFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field, so any repeat call hits the check above.
        this.target = null;

        target._recyclerView = null;
    }
}
