package com.dalrimex.appmanager.activities;

import android.view.View;
import android.widget.TextView;

import app.resource.ids.ViewIds;

import c.b.c_2;

import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class FavoritesActivity_ViewBinding extends Activity_ViewBinding {

    public FavoritesActivity target;

    public FavoritesActivity_ViewBinding(FavoritesActivity target, View source) {
        super(target, source);
        this.target = target;
        target._actionModeButtons = c_2.d(source, ViewIds.action_mode_buttons, "field '_actionModeButtons'", BottomNavigationView.class);
        target._emptyTextView = c_2.d(source, ViewIds.textview_empty, "field '_emptyTextView'", TextView.class);
        target._recyclerView = c_2.d(source, ViewIds.recyclerview, "field '_recyclerView'", EmptyRecyclerView.class);
    }
}
