package com.dalrimex.appmanager.activities;

import android.view.View;

import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.resource.ids.ViewIds;

/**
 * Binding class between the {@code ManageFilesActivity} and its layout view.
 */
public final class ManageFilesActivity_ViewBinding extends Activity_ViewBinding {

    /**
     * _actionModeButtons is the only view bound here. onCreate uses it right after setContentView.
     */
    public ManageFilesActivity target;

    /**
     * Initializes a new instance of the {@code ManageFilesActivity_ViewBinding} class.
     *
     * @param target The {@code ManageFilesActivity} whose views will be bound.
     * @param source The visual representation of the {@code ManageFilesActivity}.
     */
    public ManageFilesActivity_ViewBinding(ManageFilesActivity target, View source) {
        super(target, source);
        this.target = target;
        // Looked up in source by ViewIds.action_mode_buttons, with BottomNavigationView as the
        // expected type.
        target._actionModeButtons = Utils.findRequiredViewAsType(source, ViewIds.action_mode_buttons,"field '_actionModeButtons'", BottomNavigationView.class);
    }
}
