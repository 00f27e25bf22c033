/*
 * Renders the applications home-screen widget as RemoteViews and keeps each widget's stored
 * settings in step with the host's lifecycle callbacks. onUpdate and onAppWidgetOptionsChanged
 * both pass through buildRemoteViews. That method picks licensed or unlicensed content, paints a
 * background bitmap from a shared cache, and wires click intents for one widget id.
 * notifyWidgetUpdate reaches the same path by broadcasting an update that the host delivers to
 * onUpdate. Per-widget data lives in the helper returned by ApplicationsWidgetProvider.getHelper,
 * keyed by widget id, and onDeleted and onRestored clear or move those keys. The static bitmap
 * cache and empty background are shared by every instance and guarded by cacheLock.
 */
package app.receivers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.LruCache;
import android.view.View;
import android.widget.RemoteViews;

import app.logging.LicenseListener;
import app.core.BaseApplication;
import app.licensing.LicenseChecker;
import app.report.ServiceUtils;
import app.resource.ids.DrawableIds;
import app.resource.ids.LayoutResources;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.settings.ApplicationsWidgetSettings;
import app.settings.IndexedSettings;
import app.text.ResourceText;

import com.dalrimex.appmanager.activities.CheckLicenseActivity;
import com.dalrimex.appmanager.activities.ConfigureApplicationsWidgetActivity;
import com.dalrimex.appmanager.activities.HandleApplicationsWidgetActionActivity;
import com.dalrimex.appmanager.activities.UpgradeApplicationActivity;
import com.dalrimex.appmanager.licensing.LicenseCheckerService;
import com.dalrimex.appmanager.models.ApplicationsWidgetAction;
import com.dalrimex.appmanager.receivers.ApplicationsWidgetProvider;

import java.util.HashSet;

/**
 * Generic over the settings type, but buildRemoteViews, onDeleted and onRestored cast this to
 * ApplicationsWidgetProvider, so any other subclass fails those calls with a ClassCastException.
 */
public abstract class BaseAppWidgetProvider<T extends IndexedSettings> extends AppWidgetProvider
                                                                       implements LicenseListener {

    // region Fields

    public static final LruCache<String, Bitmap> bitmapCache;
    /**
     * Guards the lookup-then-put sequence on bitmapCache and the lazy creation of emptyBackground
     * in buildRemoteViews.
     */
    public static final Object cacheLock;
    /**
     * Built once, lazily, as a 1x1 transparent bitmap and reused for every widget whose stored
     * color has zero alpha, whatever its size.
     */
    public static Bitmap emptyBackground;

    // endregion

    // region Static Initializer

    static {
        // Holds at most five backgrounds, counted per entry because sizeOf is not overridden;
        // adding a sixth size/color combination evicts the least recently used one.
        bitmapCache = new LruCache<>(5);
        cacheLock = new Object();
    }

    // endregion

    // region Overridden Methods

    @Override
    public void onAppWidgetOptionsChanged(Context context,
                                          AppWidgetManager manager,
                                          int widgetId,
                                          Bundle newOptions) {

        // Bundle.getInt yields 0 when a key is absent, and buildRemoteViews then substitutes its
        // default sizes.
        final int appWidgetMinWidth     = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        final int appWidgetMinHeight    = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        onStateChanged();

        // The view is rebuilt for the new size so the compact or full button set and the cached
        // background bitmap match the resized widget.
        RemoteViews remoteViews = buildRemoteViews(context,
                                                   widgetId,
                                                   appWidgetMinWidth,
                                                   appWidgetMinHeight);

        AppWidgetManager appWidgetManager = getWidgetManager(context);
        appWidgetManager.updateAppWidget(widgetId, remoteViews);
    }

    // endregion

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        super.onDeleted(context, appWidgetIds);

        // Drops the stored settings for each removed widget id through the helper's clearIndex.
        IndexedSettings helper = ((ApplicationsWidgetProvider) this).getHelper(context);

        for (int appWidgetId : appWidgetIds) {

            helper.clearIndex(appWidgetId);

            onStateChanged();
        }
    }

    @Override
    public void onDisabled(Context context) {
        onStateChanged();
    }

    @Override
    public void onEnabled(Context context) {

        // Same trigger as in onUpdate: the license check service is started only when
        // LicenseChecker reports that a check is needed.
        if (LicenseChecker.isLicenseCheckNeeded()) {
            LicenseCheckerService.start(context);
        }

        onStateChanged();
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {

        super.onRestored(context, oldWidgetIds, newWidgetIds);

        // Old and new ids are paired by position, so oldWidgetIds[i] becomes newWidgetIds[i]; the
        // loop bound comes from the old array, so the new array must be at least as long.
        int length = oldWidgetIds.length;

        ApplicationsWidgetSettings widgetSettings = ((ApplicationsWidgetProvider) this).getHelper(context);

        // Copy all old data to new widget ids

        for (int i = 0; i < length; i++) {

            int oldWidgetId = oldWidgetIds[i];
            int newWidgetId = newWidgetIds[i];

            // Copy applications

            HashSet<String> applicationList = widgetSettings.getApplications(oldWidgetId);

            widgetSettings.setApplications(newWidgetId, applicationList);

            // Copy title

            String title = widgetSettings.getTitle(oldWidgetId);

            // The title is put straight into the helper's shared preferences under the indexed
            // "title" key for the new id, then saved through the helper.
            String titleKey = IndexedSettings.indexedKey("title", newWidgetId);

            SharedPreferences.Editor editor = widgetSettings.preferences.edit();
            editor.putString(titleKey, title);
            widgetSettings.save(editor, true);

            // Copy background color

            int backgroundColor = widgetSettings.getBackgroundColor(oldWidgetId);

            // Applications, title and color are all read from the old id before clearIndex runs
            // below, since that call removes the values being copied.
            widgetSettings.saveInt(IndexedSettings.indexedKey("background_color",
                                                              newWidgetId), backgroundColor, true);

            // Clear old data

            widgetSettings.clearIndex(oldWidgetIds[i]);


            onStateChanged();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {

        if (LicenseChecker.isLicenseCheckNeeded()) {
            LicenseCheckerService.start(context);
        }

        for (int appWidgetId : appWidgetIds) {

            // Each widget's current size comes from the host's options, so the rebuilt view takes
            // the same compact branch and cache key that an options change would produce.
            Bundle appWidgetOptions = getWidgetManager(context).getAppWidgetOptions(appWidgetId);

            int minHeight = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
            int minWidth = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);

            RemoteViews remoteViews = buildRemoteViews(context,
                                                       appWidgetId,
                                                       minWidth,
                                                       minHeight);

            getWidgetManager(context).updateAppWidget(appWidgetId, remoteViews);
        }
    }

    public final RemoteViews buildRemoteViews(Context context,
                                              int appWidgetId,
                                              int minWidth,
                                              int minHeight) {

        // Non-positive sizes, such as 0 from a missing options key, fall back to 40 wide by 110
        // high; width 40 makes isCompactSize true, so such widgets get the compact toggle layout.
        if (minWidth <= 0) {
            minWidth = 40;
        }

        if (minHeight <= 0) {
            minHeight = 110;
        }

        ApplicationsWidgetProvider provider = (ApplicationsWidgetProvider) this;

        // Read once to drive the switch below, while the licensed or unlicensed container is
        // chosen separately from isLicensed().
        int licenseState = LicenseChecker.getLicenseState();

        // One layout serves every size; size only changes which child views are visible.
        int layoutId = LayoutResources.application_widget_small;

        RemoteViews remoteViews = new RemoteViews(BaseApplication.instance.getPackageName(),
                                                  layoutId);

        if (LicenseChecker.isLicensed()) {
            remoteViews.setViewVisibility(ViewIds.layout_licensed, View.VISIBLE);
            remoteViews.setViewVisibility(ViewIds.layout_unlicensed, View.GONE);
        } else {
            remoteViews.setViewVisibility(ViewIds.layout_licensed, View.GONE);
            remoteViews.setViewVisibility(ViewIds.layout_unlicensed, View.VISIBLE);
        }

        int color = provider.getHelper(context).getBackgroundColor(appWidgetId);
        // Holding the lock across the check, the put and the final get keeps two concurrent builds
        // from rendering the same key twice or from seeing it evicted in between.
        synchronized (cacheLock) {
            Bitmap bitmap;
            // A zero-alpha color is invisible at any size, so one shared 1x1 transparent bitmap
            // stands in and uses no cache slot.
            if (Color.alpha(color) == 0) {
                if (emptyBackground == null) {
                    GradientDrawable backgroundDrawable = (GradientDrawable) context.getResources()
                                                                                    .getDrawable(
                                                                                            DrawableIds.widget_background);
                    backgroundDrawable.setColor(Color.TRANSPARENT);
                    emptyBackground = ServiceUtils.drawableToBitmap(context,
                            backgroundDrawable, 1, 1);
                }
                bitmap = emptyBackground;
            } else {
                // Example: width 40, height 110 and opaque red 0xFFFF0000 (the int -65536) give
                // the key "40-110--65536", so each size/color pair has its own bitmap.
                String cacheKey = minWidth + "-" + minHeight + "-" + color;
                if (bitmapCache.get(cacheKey) == null) {

                    GradientDrawable backgroundDrawable = (GradientDrawable) context.getResources()
                                                                                    .getDrawable(
                                                                                            DrawableIds.widget_background);
                    backgroundDrawable.setColor(color);

                    backgroundDrawable = (GradientDrawable) context.getResources()
                                                                   .getDrawable(DrawableIds.widget_background);
                    backgroundDrawable.setColor(color);

                    // The bitmap is rendered at the widget's min width and height, which is why
                    // both are part of the key.
                    bitmapCache.put(cacheKey,
                            ServiceUtils.drawableToBitmap(context,
                                    backgroundDrawable, minWidth, minHeight));
                }

                bitmap = bitmapCache.get(cacheKey);
            }
            // RemoteViews applies the bitmap by invoking setImageBitmap on the background
            // ImageView.
            remoteViews.setBitmap(ViewIds.imageview_background, "setImageBitmap", bitmap);
        }

        // License states reported by LicenseChecker.getLicenseState()
        switch (licenseState) {
            case 593:

                // Compact widgets swap the separate enable and disable buttons and the count for a
                // single toggle button.
                final boolean showingSmallerWidget = isCompactSize(minWidth);

                int buttonsVisibility = View.VISIBLE;
                int toggleButtonVisibility = View.GONE;
                int countVisibility = View.VISIBLE;

                if (showingSmallerWidget) {
                    buttonsVisibility = View.GONE;
                    toggleButtonVisibility = View.VISIBLE;
                    countVisibility = View.GONE;
                }

                remoteViews.setViewVisibility(ViewIds.layout_enable_disable_buttons,
                        buttonsVisibility);
                remoteViews.setViewVisibility(ViewIds.layout_toggle_button, toggleButtonVisibility);
                remoteViews.setViewVisibility(ViewIds.textview_count, countVisibility);

                Intent editWidgetIntent =
                        ConfigureApplicationsWidgetActivity.createIntent(context, appWidgetId);
                editWidgetIntent.putExtra("com.dalrimex.appmanager.extra.FROM_LAUNCHER", true);
                // NEW_TASK is required when starting an activity from a non-activity context, and
                // CLEAR_TASK starts the configuration screen in a fresh task.
                editWidgetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                          Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Using the widget id as request code keeps each widget's PendingIntent distinct,
                // because PendingIntent matching ignores extras; FLAG_UPDATE_CURRENT refreshes the
                // extras of an existing one.
                PendingIntent pendingIntent = PendingIntent.getActivity(context,
                                                                        appWidgetId,
                                                                        editWidgetIntent,
                                                                        PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(ViewIds.widget_layout_root, pendingIntent);

                // The disable, enable and toggle buttons each get a pending intent carrying this
                // widget id and its own action.
                pendingIntent = HandleApplicationsWidgetActionActivity.createPendingIntent(context,
                                                                                           appWidgetId,
                                                                                           ApplicationsWidgetAction.Disable);
                remoteViews.setOnClickPendingIntent(ViewIds.button_disable, pendingIntent);

                pendingIntent = HandleApplicationsWidgetActionActivity.createPendingIntent(context,
                                                                                           appWidgetId,
                                                                                           ApplicationsWidgetAction.Enable);
                remoteViews.setOnClickPendingIntent(ViewIds.button_enable, pendingIntent);

                pendingIntent = HandleApplicationsWidgetActionActivity.createPendingIntent(context,
                                                                                           appWidgetId,
                                                                                           ApplicationsWidgetAction.Toggle);
                remoteViews.setOnClickPendingIntent(ViewIds.button_toggle, pendingIntent);

                remoteViews.setTextViewText(ViewIds.textview_title,
                        provider.getHelper(context).getTitle(appWidgetId));

                // The count is the size of the widget's stored application set, formatted through
                // the value_parenthesis string resource.
                CharSequence countText = ServiceUtils.formatWithCount(context,
                                                                      StringIds.value_parenthesis,
                                                                      provider.getHelper(context).getApplications(
                                                                              appWidgetId)
                                                                                                 .size());
                remoteViews.setTextViewText(ViewIds.textview_count, countText);

                break;

            // State 313 replaces the content with an upgrade message, and tapping anywhere opens
            // the upgrade flow tagged with the "widget" source.
            case 313:

                remoteViews.setTextViewText(ViewIds.message,
                                            ResourceText.getText(context,
                                                                 StringIds.upgrade_to_dalrimex_app_manager_pro));

                pendingIntent = UpgradeApplicationActivity.createUpgradePendingIntent(context, "widget");
                remoteViews.setOnClickPendingIntent(ViewIds.widget_layout_root, pendingIntent);

                break;

            // State 833 shows a license error message, and taps open the license check screen.
            case 833:

                remoteViews.setTextViewText(ViewIds.message,
                                            ResourceText.getText(context,
                                                                 StringIds.error_checking_license));

                pendingIntent = CheckLicenseActivity.createPendingIntent(context);
                remoteViews.setOnClickPendingIntent(ViewIds.widget_layout_root, pendingIntent);

                break;

            // Any other state shows the checking message, with the same tap target as state 833.
            default:

                remoteViews.setTextViewText(ViewIds.message,
                                            ResourceText.getText(context,
                                                                 StringIds.checking_license));

                pendingIntent = CheckLicenseActivity.createPendingIntent(context);
                remoteViews.setOnClickPendingIntent(ViewIds.widget_layout_root, pendingIntent);

                break;

        }

        return remoteViews;
    }

    public static AppWidgetManager getWidgetManager(Context context) {

        return AppWidgetManager.getInstance(context);
    }

    // A widget about one launcher cell wide shows the compact layout
    public static boolean isCompactSize(int minWidth) {

        // True only for min widths 40 through 109: 40 gives (40+30)/70 = 1 and 109 gives 139/70 =
        // 1, while 39 gives 0 and 110 gives 2.
        return (minWidth + 30) / 70 == 1;
    }

    public final void onStateChanged() {

    }

    /**
     * Asks the host to refresh every placed ApplicationsWidgetProvider widget by broadcasting
     * ACTION_APPWIDGET_UPDATE with all their ids, which arrives in onUpdate; nothing is sent when
     * no widget is placed.
     */
    public static void notifyWidgetUpdate(Context context) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        ComponentName componentName = new ComponentName(context, ApplicationsWidgetProvider.class);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

        if (appWidgetIds.length > 0) {

            Intent intent = new Intent(context, ApplicationsWidgetProvider.class);

            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

            context.sendBroadcast(intent);
        }
    }
}
