/*
 * Fills the changelog fragment's recycler view and settings checkbox from its inflated layout when
 * ButterKnife.bind runs in onCreateView; each lookup throws if the id is missing or the view has
 * another type.
 */
package com.dalrimex.appmanager.fragments;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resource.ids.ViewIds;

public class ChangelogFragment_ViewBinding implements Unbinder {

    public ChangelogFragment_ViewBinding(ChangelogFragment target, View view) {
        target._recyclerView = Utils.findRequiredViewAsType(view, ViewIds.recyclerview, "field '_recyclerView'", RecyclerView.class);
        target._showChangelogCheckbox = Utils.findRequiredViewAsType(view, ViewIds.show_changelog, "field '_showChangelogCheckbox'", CheckBox.class);
    }

    @Override
    public void unbind() {
    }
}
