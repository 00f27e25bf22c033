/*
 * Fills a changelog entry row's version title and the container for its change lines by id from
 * the row view; each lookup throws if the id is missing or the view has the wrong type.
 */
package com.dalrimex.appmanager.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resource.ids.ViewIds;

public class ChangelogFragment$ChangelogRecyclerAdapter$ItemViewHolder_ViewBinding implements Unbinder {

    public ChangelogFragment$ChangelogRecyclerAdapter$ItemViewHolder_ViewBinding(ChangelogFragment.ChangelogRecyclerAdapter.ItemViewHolder target, View view) {
        target.updates = Utils.findRequiredViewAsType(view, ViewIds.layout_updates, "field 'updates'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(view, ViewIds.textview_title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
