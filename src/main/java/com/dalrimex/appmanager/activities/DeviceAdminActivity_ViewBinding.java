/*
 * Binds the device-admin screen's positive button to DeviceAdminActivity.onClick after the base
 * binding has run. It keeps the target activity and the button view in public fields.
 */
package com.dalrimex.appmanager.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrimex.appmanager.samsung_20200827.R;

public class DeviceAdminActivity_ViewBinding extends Activity_ViewBinding {
    public DeviceAdminActivity target;
    public View positiveButton;

    /**
     * @param target The activity using bindings.
     * @param source The activity's root layout.
     */
    public DeviceAdminActivity_ViewBinding(DeviceAdminActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // findRequiredView throws, naming "method 'onClick'", when the layout has no
        // button_positive view, so every layout used with this binding must contain that button.
        view = Utils.findRequiredView(source, R.id.button_positive, "method 'onClick'");
        positiveButton = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }
}
