package com.dalrimex.appmanager.widgets;

import android.view.View;

import butterknife.Unbinder;

import c.b.c_2;

import com.google.android.flexbox.FlexboxLayout;

import lib.common.core.res.Ids;

public class ComponentEntryStatusIconsView_ViewBinding implements Unbinder
    {
    public ComponentEntryStatusIconsView target;

    public ComponentEntryStatusIconsView_ViewBinding(final ComponentEntryStatusIconsView target, final View source)
        {
        this.target = target;
        target.activityDisabledView = c_2.c(source, Ids.imageview_activity_disabled, "field 'activityDisabledView'");
        target.applicationDisabledView = c_2.c(source, Ids.imageview_application_disabled, "field 'applicationDisabledView'");
        target.autoStartView = c_2.c(source, Ids.imageview_autostart, "field 'autoStartView'");
        target.favoriteView = c_2.c(source, Ids.imageview_favorite, "field 'favoriteView'");
        // iconsLayout is declared as FlexboxLayout, unlike the View-typed icons, and it is the
        // only lookup here given a class.
        target.iconsLayout = c_2.d(source, Ids.flexbox_icons, "field 'iconsLayout'", FlexboxLayout.class);
        target.launcherActivityView = c_2.c(source, Ids.imageview_launcher_activity, "field 'launcherActivityView'");
        target.providerDisabledView = c_2.c(source, Ids.imageview_provider_disabled, "field 'providerDisabledView'");
        target.receiverDisabledView = c_2.c(source, Ids.imageview_receiver_disabled, "field 'receiverDisabledView'");
        target.serviceDisabledView = c_2.c(source, Ids.imageview_service_disabled, "field 'serviceDisabledView'");
        }
    }
