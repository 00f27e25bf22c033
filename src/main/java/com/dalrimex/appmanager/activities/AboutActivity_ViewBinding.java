/*
 * Binds AboutActivity's tab layout, toolbar and pager after the base binding has run, and turns
 * toolbar taps into a hidden switch for development options. Taps are counted in the activity's
 * clickCount only while the shared development_options_enabled flag is false, so once the flag is
 * set, further taps do nothing.
 */
package com.dalrimex.appmanager.activities;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.report.ServiceUtils;
import app.text.ResourceText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrimex.settings.Settings;
import com.google.android.material.tabs.TabLayout;

/**
 * This class defines the about activity view binding.
 *
 */
public final class AboutActivity_ViewBinding extends Activity_ViewBinding {
    
    public AboutActivity_ViewBinding(final AboutActivity target, final View source) {
        super(target, source);
        this.target = target;
        target._tabLayout = Utils.findRequiredViewAsType(source, ViewIds.tab_layout, "field '_tabLayout'", TabLayout.class);
        final View view = Utils.findRequiredView(source, ViewIds.toolbar, "field '_toolbar' and method 'onToolbarClick'");
        target._toolbar = Utils.castView(view, ViewIds.toolbar, "field '_toolbar'", Toolbar.class);
        this.toolbarView = view;
        // The debouncing listener can drop a tap that arrives before the previous one has been
        // handled, so fast tapping may need more than seven touches.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                /* Only count clicks while development options are still disabled. */
                if(!Activity.getSharedSettings().getBoolean("development_options_enabled", false)) {
                    /* Count the toolbar click. */
                    final int clicks = target.clickCount.incrementAndGet();
                    // The seventh counted tap writes the flag, refreshes the options menu and
                    // announces it. Taps three to six show the remaining count, 7 - clicks: tap 3
                    // shows 4 and tap 6 shows 1. Taps one and two are silent.
                    if(clicks >= 7) {
                        /* Turn development options on. */
                        final Settings settings = Activity.getSharedSettings();
                        final SharedPreferences.Editor editor = settings.preferences.edit();
                        editor.putBoolean("development_options_enabled", true);
                        settings.save(editor, false);
                        /* Display menu options. */
                        target.invalidateOptionsMenu();
                        /* Notify user. */
                        Toast.makeText(target, ResourceText.getText(target, StringIds.development_options_enabled),
                            Toast.LENGTH_SHORT).show();
                    } else if(clicks >= 3) {
                        /* Notify user getting close to enabling. */
                        Toast.makeText(target, ServiceUtils.formatString(target, StringIds.development_options_almost_enabled, 7 - clicks), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        target._viewPager = Utils.findRequiredViewAsType(source, ViewIds.pager, "field '_viewPager'", ViewPager2.class);
    }
    
    public View toolbarView;
    
    /**
     * The activity whose clickCount and options menu the toolbar listener updates. A new activity
     * instance starts counting from zero.
     */
    public AboutActivity target;
}
