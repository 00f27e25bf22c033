/*
 * Binds the favorites screen's bottom action buttons, empty-state text and list to
 * FavoritesActivity's fields after the base binding has run. Each lookup requires the view to
 * exist with the given type.
 */
package com.dalrimex.appmanager.activities;

import android.view.View;
import android.widget.TextView;

import app.resource.ids.ViewIds;

import butterknife.internal.Utils;

import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class FavoritesActivity_ViewBinding extends Activity_ViewBinding {

    public FavoritesActivity target;

    public FavoritesActivity_ViewBinding(FavoritesActivity target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredViewAsType throws, naming the field, if the id is missing or its view has
        // the wrong class, so the layout must provide all three views.
        target._actionModeButtons = Utils.findRequiredViewAsType(source, ViewIds.action_mode_buttons, "field '_actionModeButtons'", BottomNavigationView.class);
        target._emptyTextView = Utils.findRequiredViewAsType(source, ViewIds.textview_empty, "field '_emptyTextView'", TextView.class);
        target._recyclerView = Utils.findRequiredViewAsType(source, ViewIds.recyclerview, "field '_recyclerView'", EmptyRecyclerView.class);
    }
}
