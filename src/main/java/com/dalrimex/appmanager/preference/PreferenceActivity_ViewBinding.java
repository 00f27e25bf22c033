/*
 * Fills the activity's ad layout, ad view and toolbar fields from its root view. Each lookup
 * leaves its field null when the view is missing, while a view of the wrong type throws from the
 * Utils helpers. unbind clears nothing.
 */
package com.dalrimex.appmanager.preference;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import app.resource.ids.ViewIds;

public class PreferenceActivity_ViewBinding implements Unbinder
{
    /******************************* Fields *******************************/

    public PreferenceActivity target;

    /******************************* Constructors *******************************/

    public PreferenceActivity_ViewBinding(PreferenceActivity target, View source)
    {
        this.target = target;

        target._adLayout = source.findViewById(ViewIds.ad_layout);
        target._adView = Utils.findOptionalViewAsType(source, ViewIds.ad_view, "field '_adView'", AdView.class);
        // castView accepts the null that findViewById gives for a missing toolbar, so _toolbar
        // stays null and getToolbar returns null.
        target._toolbar = Utils.castView(source.findViewById(ViewIds.toolbar),
                ViewIds.toolbar, "field '_toolbar'", Toolbar.class);
    }

    /******************************* Public methods *******************************/

    /**
     * {@inheritDoc}
     */
    @Override
    public void unbind()
    {
    }
}
