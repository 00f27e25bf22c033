package com.dalrimex.appmanager.activities;

import android.content.Intent;
import android.os.Bundle;

import com.dalrimex.appmanager.dialogs.SelectApplicationsDialogFragment;

import app.model.AppInfo;
import app.report.ServiceUtils;

import java.util.ArrayList;

/**
 * Activity which shows the {@link SelectApplicationsDialogFragment} and returns the package names
 * of the selected applications.
 *
 * @see Activity
 * @see SelectApplicationsDialogFragment
 */
public final class SelectApplicationsActivity extends Activity implements
    SelectApplicationsDialogFragment.SelectionListener
{

    @Override
    public String getLogTag() {
        return SelectApplicationsActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside does not finish the activity, so a result is set only through
        // onApplicationsSelected.
        setFinishOnTouchOutside(false);
        // First creation only. After recreation the dialog fragment is restored, and adding it
        // again would show two.
        if (savedInstanceState == null) {
            this.showDialog(new SelectApplicationsDialogFragment(), false);
        }
    }

    @Override
    public void onApplicationsSelected(ArrayList<AppInfo> appItems) {
        // An empty selection returns RESULT_CANCELED with no data.
        if (appItems.size() <= 0) {
            this.setResult(Activity.RESULT_CANCELED);
            this.finish();
            return;
        }
        final Intent intent = new Intent("com.dalrimex.appmanager.action.SELECT_APPLICATIONS");
        final ArrayList<String> packages = new ArrayList<>(appItems.size());
        // Null entries and entries with an empty package name are dropped. The list
        // can therefore come back shorter, or empty, with RESULT_OK.
        for (AppInfo info : appItems) {
            if (info == null) {
                continue;
            }
            if (ServiceUtils.isEmpty(info.applicationInfo.packageName)) {
                continue;
            }
            packages.add(info.applicationInfo.packageName);
        }
        intent.putStringArrayListExtra("com.dalrimex.appmanager.extra.PACKAGES", packages);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }
}
