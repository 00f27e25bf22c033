package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.dalrimex.appmanager.activities.ClearTaskActivity;
import com.dalrimex.appmanager.models.ApplicationFlavor;
import com.dalrimex.appmanager.models.Theme;
import com.dalrimex.settings.Settings;

import app.main.base.ApplicationBase;
import app.resource.ids.StringIds;
import app.settings.ApplicationSettings;
import app.report.ServiceUtils;
import app.report.NotificationChannels;
import app.common.Lazy;

/**
 * Base application class
 */
public abstract class BaseApplication extends ApplicationBase
{
    /** Static instance */
    public static BaseApplication instance;

    /** Lazy settings holder instance */
    public Lazy<ApplicationSettings> settingsHolder;

    /** Constructor */
    public BaseApplication()
    {
        // Settings are built on the first getSettings() call, not in the constructor. The first
        // such call happens during onCreate.
        settingsHolder = new Lazy<>(() -> new ApplicationSettings(BaseApplication.this));
    }

    /**
     * Sets initial values for components which need to be initialized
     * before any other components which may access them
     */
    public abstract void initComponents();

    /**
     * Gets the application flavor
     * @return Application flavor
     */
    public abstract ApplicationFlavor getFlavor();

    /**
     * Terminates the application process
     *
     * @param activity Current running {@link Activity}
     */
    public static void exitApp(Activity activity)
    {
        // A null activity still ends the process. Only finishing and clearing the task are
        // skipped.
        if (activity != null)
        {
            // A non-root activity starts ClearTaskActivity before finishing, so the rest of the
            // back stack does not survive the exit.
            if (!activity.isTaskRoot())
            {
                ClearTaskActivity.start(activity);
            }

            activity.finish();
        }

        // Runs in every case. Nothing after this call executes.
        System.exit(0);
    }

    /** {@link Settings} instance */
    public ApplicationSettings getSettings() { return settingsHolder.get(); }

    /** Upgrades any notification channels to match the current specification */
    public final void upgradeNotificationChannels()
    {
        final int channelVersion = getSettings().getInt("notification_channel_version", 0);

        // Version 2 is the current channel layout. A stored value below it, including the default
        // 0 on a fresh install, recreates the channels once. The stored 2 then makes later
        // launches skip this.
        if (2 > channelVersion)
        {
            NotificationChannels.createNotificationChannels(this);
            final Settings settings = getSettings();
            final SharedPreferences.Editor editor = settings.preferences.edit();
            editor.putInt("notification_channel_version", 2);
            settings.save(editor, false);
        }
    }

    /**
     * Applies the given theme to the application
     *
     * @param theme New theme
     */
    public void applyTheme(Theme theme)
    {
        final int nightMode;

        // Day is the light theme, Night the dark one
        switch (theme)
        {
            case Day:
                nightMode = AppCompatDelegate.MODE_NIGHT_NO;
                break;
            case Night:
                nightMode = AppCompatDelegate.MODE_NIGHT_YES;
                break;
            default:
                throw new IllegalArgumentException("No string available for " + theme);
        }

        AppCompatDelegate.setDefaultNightMode(nightMode);
    }

    /**
     * Starts the uninstall process for the app
     *
     * @param context Current running {@link Context}
     *
     * @see Intent#ACTION_DELETE
     */
    public void uninstallApp(Context context)
    {
        final Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + getPackageName()));

        if (!ServiceUtils.startActivitySafely(context, intent))
        {
            Toast.makeText(this, StringIds.error_uninstalling_app_manager, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        ServiceUtils.setFlavor(getFlavor());
        // The instance is set before initComponents, so code run from there can already reach it.
        instance = this;

        // Components are initialized before the channels, theme and usage reporting read settings.
        initComponents();
        upgradeNotificationChannels();
        applyTheme(getSettings().getTheme());

        setUsageReporting(getSettings().isSendUsageStatistics());
    }
}
