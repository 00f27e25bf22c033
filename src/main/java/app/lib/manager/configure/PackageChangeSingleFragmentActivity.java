/*
 * Configuration screen for an app widget. onCreate reads the widget id from the launching intent
 * and sets it as the OK result up front. If no id came, the screen finishes with a cancelled
 * result instead. Otherwise it shows the subclass's layout and adds the subclass's fragment once;
 * the fragment manager recreates that fragment after a configuration change. Colour picker
 * preferences in the fragment have their dialogs shown by this activity, through the preference
 * fragment's display-dialog callback.
 */
package app.lib.manager.configure;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.dalrimex.appmanager.preference.ColorPickerPreference;
import com.dalrimex.appmanager.preference.ColorPickerPreferenceDialogFragment;

import app.base.BaseActivity;
import app.resource.ids.ViewIds;

/**
 * <p>
 * Hosts one fragment for the configuration of an app widget whose settings are of type
 * {@code S}. The widget id is read from the launching intent; for the configure action the
 * result is OK with the widget id, so the host places the widget when the screen is left. The
 * fragment's colour preferences open their dialog here.
 * </p>
 *
 * @param <S> The settings type of the widget.
 */
public abstract class PackageChangeSingleFragmentActivity<S> extends BaseActivity
        implements PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback
{
    /* Fields */

    /**
     * The app widget id being configured, {@link AppWidgetManager#INVALID_APPWIDGET_ID} when none.
     */
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /* Abstract Methods */

    /**
     * @return The layout of the activity.
     */
    public abstract int getLayoutId();

    /**
     * @return The fragment shown in {@link #getFragmentContainerId()}.
     */
    public abstract Fragment createFragment();

    /**
     * @return The id of the view that holds the fragment.
     */
    public abstract int getFragmentContainerId();

    /* Overridden Methods */

    @Override
    public Toolbar getToolbar()
    {
        // Looked up on every call; it gives null before setContentView or if the layout holds no
        // such view.
        return findViewById(ViewIds.toolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // read the widget id
        final Intent intent = getIntent();
        if (intent != null)
        {
            // A missing extra gives INVALID_APPWIDGET_ID, the default passed here.
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // the widget id is the result, for the configure action and for a tap on the widget;
        // without a widget there is nothing to configure, and no settings fragment to show
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        // Without a widget id, the earlier OK result is replaced by a cancelled one, and
        // setContentView is never reached.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
        {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // set the content
        setContentView(getLayoutId());
        setNavigationEnabled(true);

        // add the fragment on first creation only, the fragment manager restores it after that
        if (savedInstanceState == null)
        {
            // The container id must exist in the layout from getLayoutId. replace ensures only one
            // fragment sits there.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(getFragmentContainerId(), createFragment())
                    .commit();
        }
    }

    /**
     * Shows the dialog of a {@link ColorPickerPreference}; other preferences show their own.
     */
    @Override
    public boolean onPreferenceDisplayDialog(PreferenceFragmentCompat caller, Preference pref)
    {
        // only one dialog at a time
        if (getSupportFragmentManager().findFragmentByTag("com.dalrimex.preferences.PreferenceFragment.DIALOG") != null)
        {
            // While a dialog with this tag is showing, the request is consumed and no second
            // dialog opens.
            return true;
        }

        if (pref instanceof ColorPickerPreference)
        {
            final ColorPickerPreferenceDialogFragment fragment = new ColorPickerPreferenceDialogFragment();
            final Bundle arguments = new Bundle(1);
            // The dialog receives its preference key through its arguments. The caller, the
            // fragment that holds the preference, is set as its target.
            arguments.putString("key", pref.getKey());
            fragment.setArguments(arguments);
            fragment.setTargetFragment(caller, 0);
            fragment.show(getSupportFragmentManager(), "com.dalrimex.preferences.PreferenceFragment.DIALOG");
            return true;
        }

        // Returning false lets the preference fragment show its own dialog for every other
        // preference type.
        return false;
    }
}
