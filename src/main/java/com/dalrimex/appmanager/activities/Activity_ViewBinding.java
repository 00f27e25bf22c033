/*
 * Binds the view fields of an Activity from a source view and clears them again. The constructor
 * looks each field up by its id and stores the target, and unbind nulls every field and drops the
 * target, so a second unbind call fails.
 */
package com.dalrimex.appmanager.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import app.resource.ids.ViewIds;

public class Activity_ViewBinding implements Unbinder {

    /**
     * Holds the bound target until unbind; null afterwards, which is how a repeated unbind is
     * detected.
     */
    public Activity activity;

    public Activity_ViewBinding(Activity _target, View _source) {
        this.activity = _target;

        // The ad layout and root layout are looked up without Utils, so they stay null when the
        // layout lacks them. getAdController checks both ad fields for null before use.
        _target._adLayout = _source.findViewById(ViewIds.ad_layout);
        // The ad view is looked up as optional, so a layout without it leaves the field null
        // rather than failing.
        _target._adView = Utils.findOptionalViewAsType(_source, ViewIds.ad_view, "field '_adView'", AdView.class);
        _target._coordinatorLayout = Utils.castView(_source.findViewById(ViewIds.coordinator_layout), ViewIds.coordinator_layout, "field '_coordinatorLayout'", CoordinatorLayout.class);
        _target._drawerLayout = Utils.castView(_source.findViewById(ViewIds.drawer_layout), ViewIds.drawer_layout, "field '_drawerLayout'", DrawerLayout.class);
        _target._navigationView = Utils.castView(_source.findViewById(ViewIds.navigation_view), ViewIds.navigation_view, "field '_navigationView'", NavigationView.class);
        _target._rootLayout = _source.findViewById(ViewIds.root_layout);
        _target._toolbar = Utils.castView(_source.findViewById(ViewIds.toolbar), ViewIds.toolbar, "field '_toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        Activity target = this.activity;
        // A null target means unbind already ran once, so this second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so any later unbind call hits the check above.
        this.activity = null;

        target._adLayout = null;
        target._adView = null;
        target._coordinatorLayout = null;
        target._drawerLayout = null;
        target._navigationView = null;
        target._rootLayout = null;
        target._toolbar = null;
    }

}
