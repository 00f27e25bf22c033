/*
 * Binds the system information fragment's text view and gives it a long-press action that copies
 * the shown report to the clipboard, labelled with the system_information string. After copying,
 * it confirms with a Snackbar on the fragment's view, or with a Toast through the application
 * instance when that view is gone. The bound view is kept so unbind can detach the listener.
 */
package com.dalrimex.appmanager.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.core.BaseApplication;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.text.ResourceText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.snackbar.Snackbar;

/**
 * This class defines the system information fragment view binding.
 *
 */
public class AboutActivity$SystemInformationFragment_ViewBinding implements Unbinder {
    
    public AboutActivity$SystemInformationFragment_ViewBinding(final AboutActivity.SystemInformationFragment target, final View source) {
        // Butter Knife throws with this field and method description if the layout lacks the view,
        // so a missing id fails at bind time rather than on first use.
        final View view = Utils.findRequiredView(source, ViewIds.textview_system_information, "field '_systemInformationTextView' "
            + "and method 'copySystemInformation'");
        target._systemInformationTextView = Utils.castView(view, ViewIds.textview_system_information, "field "
            + "'_systemInformationTextView'", TextView.class);
        this.systemInformationView = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            
            @Override
            public boolean onLongClick(final View view) {
                // Null once the fragment is detached. The long press is then not consumed and
                // nothing is copied; the same holds when no clipboard service is returned.
                final Context context = target.getContext();
                if(context != null) {
                    final ClipboardManager clipboardManager = ContextCompat.getSystemService(context, ClipboardManager.class);
                    if(clipboardManager != null) {
                        /* Create the clip data. */
                        final ClipData clipData = ClipData.newPlainText(ResourceText.getText(context,
                            StringIds.system_information), target._systemInformationTextView.getText());
                        /* Set the clip. */
                        clipboardManager.setPrimaryClip(clipData);
                        /* Notify user. */
                        final String message = ResourceText.getText(BaseApplication.instance,
                            StringIds.system_information_copied_to_clipboard);
                        /* Show clip data toast. */
                        final View targetView = target.getView();
                        // The Snackbar needs the fragment's root view. The Toast path uses the
                        // application context, so it works without one.
                        if(targetView != null) {
                            Snackbar.make(targetView, message, Snackbar.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BaseApplication.instance, message, Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }
    
    public View systemInformationView;

    @Override
    public void unbind() {
        // Clearing the listener and the field drops this binding's hold on the view and on the
        // fragment the listener captured.
        systemInformationView.setOnLongClickListener(null);
        systemInformationView = null;
    }
}
