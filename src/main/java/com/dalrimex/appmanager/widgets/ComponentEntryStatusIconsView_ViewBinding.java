/*
 * Wires the status-icon child views into a ComponentEntryStatusIconsView by looking each one up by
 * id under a source view and storing it in the matching public field. ButterKnife.bind(this, this)
 * in the view's constructor creates this binding right after inflation, so every field is set
 * before updateIconsLayout first reads the icons' visibility.
 */
package com.dalrimex.appmanager.widgets;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import app.resource.ids.ViewIds;

public class ComponentEntryStatusIconsView_ViewBinding implements Unbinder
    {
    public ComponentEntryStatusIconsView target;

    public ComponentEntryStatusIconsView_ViewBinding(final ComponentEntryStatusIconsView target, final View source)
        {
        this.target = target;
        // Each lookup throws if no view with that id exists under source; the quoted field name
        // appears in that error message.
        target.activityDisabledView = Utils.findRequiredView(source, ViewIds.imageview_activity_disabled, "field 'activityDisabledView'");
        target.applicationDisabledView = Utils.findRequiredView(source, ViewIds.imageview_application_disabled, "field 'applicationDisabledView'");
        target.autoStartView = Utils.findRequiredView(source, ViewIds.imageview_autostart, "field 'autoStartView'");
        target.favoriteView = Utils.findRequiredView(source, ViewIds.imageview_favorite, "field 'favoriteView'");
        // Unlike the other icons, this one is also checked to be a FlexboxLayout, since
        // updateIconsLayout changes its layout params width and its visibility.
        target.iconsLayout = Utils.findRequiredViewAsType(source, ViewIds.flexbox_icons, "field 'iconsLayout'", FlexboxLayout.class);
        target.launcherActivityView = Utils.findRequiredView(source, ViewIds.imageview_launcher_activity, "field 'launcherActivityView'");
        target.providerDisabledView = Utils.findRequiredView(source, ViewIds.imageview_provider_disabled, "field 'providerDisabledView'");
        target.receiverDisabledView = Utils.findRequiredView(source, ViewIds.imageview_receiver_disabled, "field 'receiverDisabledView'");
        target.serviceDisabledView = Utils.findRequiredView(source, ViewIds.imageview_service_disabled, "field 'serviceDisabledView'");
        }

    /**
     * Nothing is released; the view keeps its icons.
     */
    @Override
    public void unbind()
        {
        }
    }
