/*
 * Shows a fixed screen once the Samsung Knox license is revoked, offering only an uninstall menu
 * entry, and reports a cancelled result to whichever activity started it.
 */
package com.dalrimex.appmanager.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dalrimex.appmanager.samsung_20200827.R;

/**
 * Activity shown when the Samsung Knox license has been revoked.
 */
public class KnoxRevokedActivity extends Activity
{
    @Override
    public String getLogTag()
    {
        return "KnoxRevokedActivity";
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knox_revoked);
        setNavigationEnabled(true);
        setToolbarSubtitle(this.getPackageName());
        // Set at creation so that leaving this screen by any route returns RESULT_CANCELED;
        // nothing in this class changes it afterwards.
        this.setResult(RESULT_CANCELED);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        inflateMenuTinted(R.menu.menu_uninstall, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        if (R.id.menu_uninstall == item.getItemId())
        {
            // Opening the uninstall flow consumes the item; any other item falls through to the
            // base class.
            UninstallActivity.launchUninstall(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
