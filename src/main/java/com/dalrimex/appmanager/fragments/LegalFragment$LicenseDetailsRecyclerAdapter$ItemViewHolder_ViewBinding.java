package com.dalrimex.appmanager.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resource.ids.ViewIds;

/**
 * Assigns the five text views of a library row. Each id must exist in the row layout as a
 * TextView, or the lookup throws before bind can run.
 */
public class LegalFragment$LicenseDetailsRecyclerAdapter$ItemViewHolder_ViewBinding implements Unbinder {

    public LegalFragment$LicenseDetailsRecyclerAdapter$ItemViewHolder_ViewBinding(LegalFragment.LicenseDetailsRecyclerAdapter.ItemViewHolder target, View view) {
        target.copyright = Utils.findRequiredViewAsType(view, ViewIds.textview_copyright, "field 'copyright'", TextView.class);
        target.line1 = Utils.findRequiredViewAsType(view, ViewIds.textview_line1, "field 'line1'", TextView.class);
        target.line2 = Utils.findRequiredViewAsType(view, ViewIds.textview_line2, "field 'line2'", TextView.class);
        target.line3 = Utils.findRequiredViewAsType(view, ViewIds.textview_line3, "field 'line3'", TextView.class);
        target.title = Utils.findRequiredViewAsType(view, ViewIds.textview_title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
