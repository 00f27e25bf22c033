package com.dalrimex.appmanager.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resource.ids.ViewIds;

public class LegalFragment$LicenseDetailsRecyclerAdapter$HeaderViewHolder_ViewBinding implements Unbinder {

    public LegalFragment$LicenseDetailsRecyclerAdapter$HeaderViewHolder_ViewBinding(LegalFragment.LicenseDetailsRecyclerAdapter.HeaderViewHolder target, View view) {
        target._copyrightTextView = Utils.findRequiredViewAsType(view, ViewIds.textview_copyright, "field '_copyrightTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
