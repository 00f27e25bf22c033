/*
 * Binds the preview fragment's widget views from an inflated layout root to its public fields, and
 * clears them again. The constructor looks up each id inside the given view and writes the result
 * directly into the fragment's fields, so it must receive the already-inflated layout. unbind
 * reverses the constructor field by field and nulls the stored target, so each binding can be
 * cleared only once.
 */
package com.dalrimex.appmanager.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.resource.ids.ViewIds;

public class ConfigureApplicationsWidgetActivity$PreviewFragment_ViewBinding implements Unbinder
{
    /**
     * Holds the bound fragment until unbind; null means the bindings have been cleared.
     */
    public ConfigureApplicationsWidgetActivity.PreviewFragment target;

    public ConfigureApplicationsWidgetActivity$PreviewFragment_ViewBinding(ConfigureApplicationsWidgetActivity.PreviewFragment fragment, View view)
    {
        target = fragment;
        // The AsType lookup also casts to the given class; the quoted text names the field when a
        // required view is missing.
        fragment._background = Utils.findRequiredViewAsType(view, ViewIds.imageview_background, "field '_background'", ImageView.class);
        fragment._count = Utils.findRequiredViewAsType(view, ViewIds.textview_count, "field '_count'", TextView.class);
        fragment._title = Utils.findRequiredViewAsType(view, ViewIds.textview_title, "field '_title'", TextView.class);
        // These five fields are plain View types, so they are looked up without a cast.
        fragment._layoutEnableDisableButtons = Utils.findRequiredView(view, ViewIds.layout_enable_disable_buttons, "field '_layoutEnableDisableButtons'");
        fragment._layoutLicensed = Utils.findRequiredView(view, ViewIds.layout_licensed, "field '_layoutLicensed'");
        fragment._layoutToggleButton = Utils.findRequiredView(view, ViewIds.layout_toggle_button, "field '_layoutToggleButton'");
        fragment._layoutUnlicensed = Utils.findRequiredView(view, ViewIds.layout_unlicensed, "field '_layoutUnlicensed'");
        fragment._widgetLayout = Utils.findRequiredView(view, ViewIds.widget_layout, "field '_widgetLayout'");
        fragment._widgetLayoutRoot = Utils.findRequiredViewAsType(view, ViewIds.widget_layout_root, "field '_widgetLayoutRoot'", RelativeLayout.class);
    }

    @Override
    public void unbind()
    {
        ConfigureApplicationsWidgetActivity.PreviewFragment fragment = target;
        // A second unbind call fails here, because the first call already nulled target.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each field set in the constructor is nulled here, releasing the fragment's references to
        // the view hierarchy; the fragment must not use them until it is bound again.
        fragment._background = null;
        fragment._count = null;
        fragment._title = null;
        fragment._layoutEnableDisableButtons = null;
        fragment._layoutLicensed = null;
        fragment._layoutToggleButton = null;
        fragment._layoutUnlicensed = null;
        fragment._widgetLayout = null;
        fragment._widgetLayoutRoot = null;
    }
}
