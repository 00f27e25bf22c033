package com.dalrimex.appmanager.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrimex.appmanager.content.ApplicationWatcher;
import com.dalrimex.appmanager.dialogs.SelectApplicationsDialogFragment;
import com.dalrimex.appmanager.models.PackageChange;
import com.dalrimex.appmanager.preference.ApplicationEntryPreference;
import com.dalrimex.appmanager.preference.ColorPickerPreference;
import com.dalrimex.appmanager.preference.WidgetPreferenceFragment;
import com.google.android.material.snackbar.Snackbar;

import app.common.preference.BasePreferenceFragment;
import app.common.preference.WidgetClickListener;
import app.logging.LogDispatcher;
import app.core.BaseApplication;
import app.lib.manager.configure.PackageChangeSingleFragmentActivity;
import app.base.BaseFragment;
import app.model.AppInfo;
import app.resource.ids.ColorIds;
import app.resource.ids.DrawableIds;
import app.resource.ids.LayoutResources;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.settings.ApplicationsWidgetSettings;
import app.report.ServiceUtils;
import app.viewmodel.PackageSelectionViewModel;
import app.receivers.BaseAppWidgetProvider;
import app.text.ResourceText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * <p>
 * Settings configuration Activity for the applications widget.
 * </p>
 */
public final class ConfigureApplicationsWidgetActivity extends PackageChangeSingleFragmentActivity<ApplicationsWidgetSettings> implements SelectApplicationsDialogFragment.SelectionListener, ApplicationWatcher.PackageChangeListener
{
    /* Static Methods */

    /**
     * <p>
     * Returns an {@link Intent} for launching {@link ConfigureApplicationsWidgetActivity}.
     * </p>
     *
     * @param context An application context to use in the {@link Intent} creation.
     * @param appWidgetId The app widget id.
     * @return An {@link Intent} for launching {@link ConfigureApplicationsWidgetActivity}.
     */
    public static Intent createIntent(Context context, int appWidgetId)
    {
        // The configure action and widget id are what the configuration screen reads. The flag
        // extra is set to false on this path.
        return new Intent(context, ConfigureApplicationsWidgetActivity.class)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                .putExtra("com.dalrimex.appmanager.extra.FROM_LAUNCHER", false);
    }

    /* Fields */

    /**
     * {@link PackageSelectionViewModel} used to communicate between {@link SettingsFragment},
     * {@link SelectApplicationsDialogFragment}, and {@link PreviewFragment}.
     */
    public PackageSelectionViewModel viewModel;

    /**
     * {@link ApplicationsWidgetSettings} that is used by this activity.
     */
    public ApplicationsWidgetSettings widgetSettings;

    /* Implemented Methods */

    @Override
    public int getLayoutId()
    {
        return LayoutResources.activity_configure_applications_widget;
    }

    @Override
    public String getLogTag()
    {
        return "ConfigureApplicationsWidgetActivity";
    }

    @Override
    public BasePreferenceFragment createFragment()
    {
        // create the settings fragment for the widget
        final SettingsFragment fragment = new SettingsFragment();
        // The bundle is sized for its single extra. appWidgetId comes from the base activity and
        // tells the fragment which widget's settings to edit.
        final Bundle bundle = new Bundle(1);
        bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getFragmentContainerId()
    {
        return ViewIds.primary_content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The settings and the view model are set up before anything reads them. The preview
        // fragment and the settings fragment both fetch this same activity-scoped view model.
        super.onCreate(savedInstanceState);

        // create the widget settings
        widgetSettings = new ApplicationsWidgetSettings(this);

        // get the view model
        viewModel = new ViewModelProvider(this).get(PackageSelectionViewModel.class);

        // set the initial applications
        final HashSet<String> packages = widgetSettings.getApplications(appWidgetId);
        // The selection is seeded before the observer is added. LiveData still hands the current
        // value to a new observer once the activity is started, so saveApplications runs once with
        // the set just loaded and writes it back unchanged.
        this.viewModel.selectedPackages.setValue(packages);

        // set the initial values
        this.viewModel.backgroundColor.setValue(widgetSettings.getBackgroundColor(appWidgetId));
        this.viewModel.title.setValue(widgetSettings.getTitle(appWidgetId));
        // PreviewFragment treats an app widget id of 0 as "no widget" and then keeps its default
        // size.
        this.viewModel.appWidgetId.setValue(appWidgetId);

        // listen for changes to the applications list
        viewModel.selectedPackages.observe(this, this::saveApplications);

        // get the wallpaper for the preview
        loadWallpaper();

        // check if saved instance state was not previously saved
        if (savedInstanceState == null)
        {
            // get the fragment manager for the activity
            final FragmentManager fragmentManager = getSupportFragmentManager();

            // commit the fragment
            fragmentManager
                    .beginTransaction()
                    .replace(ViewIds.widget_preview, new PreviewFragment())
                    .commit();
        }

        // listen for package changes
        new ApplicationWatcher.Lifecycle(this);
    }

    /**
     * Selections are saved as they change, so leaving the screen is the point where the widgets
     * are asked to redraw with the saved values.
     */
    @Override
    public void onPause()
    {
        // fire off an update for the widgets
        BaseAppWidgetProvider.notifyWidgetUpdate(this);

        super.onPause();
    }

    @Override
    public void onPackageChanged(String packageName, PackageChange packageChange)
    {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // check if storage permission was requested
        if (1 == requestCode)
        {
            // check if all permissions were granted
            boolean hasAllPermissions = grantResults.length >= 1;
            // An empty result array counts as not granted. Android delivers an empty array when
            // the permission request is interrupted.
            if (hasAllPermissions)
            {
                for (int grantResult : grantResults)
                {
                    // check if permission was not granted
                    if (PackageManager.PERMISSION_GRANTED != grantResult)
                    {
                        // permission has not been granted
                        hasAllPermissions = false;

                        // break out of loop
                        break;
                    }
                }
            }

            // check if permission was granted
            if (hasAllPermissions)
            {
                // load the wallpaper
                loadWallpaper();
            }
            else
            {
                // On denial only a short message is shown. No new request is made, so a refusal
                // cannot loop back into another prompt.
                Snackbar.make(findViewById(ViewIds.root_layout), StringIds.error_external_storage_unavailable, Snackbar.LENGTH_SHORT).show();
            }
        }

        // super is called for every request code, so other handlers still receive their results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onApplicationsSelected(ArrayList<AppInfo> appInfos)
    {
        // make sure there are applications
        if (appInfos.size() > 0)
        {
            // Picks are only ever added here; removal happens through the delete widget in
            // SettingsFragment. HashSet.add returns false for packages already selected, so
            // choosing nothing new skips setValue, which also skips a save and a list rebuild.
            boolean modified = false;

            // get the current packages
            final HashSet<String> packages = viewModel.getSelectedPackages();

            // loop through the selected applications
            for (AppInfo appInfo : appInfos)
            {
                // get the package name
                final String packageName = appInfo.applicationInfo.packageName;

                // check if the package was added
                if (packages.add(packageName))
                {
                    // package list was modified, set the flag
                    modified = true;
                }
            }

            // check if list was modified
            if (modified)
            {
                // update the live data
                viewModel.selectedPackages.setValue(packages);
            }
        }
    }

    /* Public Methods */

    public void onRetryClick(View view)
    {
        // check if permission needs to be requested
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Runtime permission requests exist only from Android 6.0 (M). Below that, the retry
            // does nothing. Request code 1 is the code onRequestPermissionsResult handles.
            requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
        }
    }

    /**
     * <p>
     * Method used for saving the selected applications list.
     * </p>
     *
     * @param packages A {@link HashSet} of packages the are selected.
     */
    public void saveApplications(HashSet<String> packages)
    {
        // save the applications
        widgetSettings.setApplications(appWidgetId, packages);
    }

    /**
     * <p>
     * Attempts to obtain the users wallpaper, to be used with the preview widget.
     * </p>
     */
    @SuppressLint("MissingPermission")
    public final void loadWallpaper()
    {
        // check if the permission has been granted
        boolean hasPermission = ServiceUtils.isEmpty(Manifest.permission.READ_EXTERNAL_STORAGE) || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        // check if permission has not yet been granted
        if (!hasPermission)
        {
            // check if the permission was previously denied
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
            {
                // get the snack bar
                final Snackbar snackbar
                        = Snackbar.make(
                        findViewById(ViewIds.root_layout),
                        StringIds.error_storage_permission_required_to_display_wallpaper,
                        Snackbar.LENGTH_INDEFINITE);
                // After an earlier refusal, the message stays until dismissed. Its retry action
                // asks for the permission again through onRetryClick.
                snackbar.setAction(StringIds.retry, this::onRetryClick);
                snackbar.show();
            }
            // permission has not yet been requested
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // On the first ask, the answer comes back through onRequestPermissionsResult with
                // code 1, and on a grant that calls this method again. Until then the preview
                // keeps no wallpaper.
                requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
            }

            // the wallpaper can't be read without the permission
            return;
        }

        // wrap in a try / catch in case getting the wallpaper fails
        try
        {
            // set the wallpaper in the view model
            viewModel.wallpaper.setValue(WallpaperManager.getInstance(this).getFastDrawable());
        }
        catch (SecurityException ex)
        {
            // log the error
            LogDispatcher.log(Log.INFO, getLogTag(), "Failed to get wallpaper", ex);
        }
    }

    /* Inner Classes */

    public static class SettingsFragment extends WidgetPreferenceFragment<ApplicationsWidgetSettings> implements Preference.OnPreferenceClickListener, WidgetClickListener
    {
        /* Constants */

        public static final String TAG = "SettingsFragment";

        /**
         * Each selected app's preference key is this prefix plus the package name.
         * onPreferenceWidgetClick strips the prefix to get the package back.
         */
        public static final String APPLICATION_PREFERENCE_PREFIX = "applicationpreference_";

        /* Fields */

        /**
         * {@link PackageSelectionViewModel} shared with the activity.
         */
        public PackageSelectionViewModel _viewModel;

        /**
         * {@link ApplicationsWidgetSettings} for the widget.
         */
        public ApplicationsWidgetSettings _widgetSettings;

        /**
         * {@link PreferenceCategory} that contains a list of currently selected applications.
         */
        public PreferenceCategory _applicationsPreferenceGroup;

        /* Implemented Methods */

        @Override
        public ApplicationsWidgetSettings getWidgetSettings()
        {
            // This is null until onCreate has run.
            return _widgetSettings;
        }

        @Override
        public String getSharedPreferencesName()
        {
            // Preferences on this screen are read and written under this file name. Renaming it
            // leaves previously saved values behind.
            return "com.dalrimex.appmanager.settings.ApplicationsWidgetSettings";
        }

        @Override
        public void createPreferences(Bundle savedInstanceState, String rootKey)
        {
            // get the context of the fragment
            final Context context = requireContext();

            // create the screen
            final PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);

            // create the background color preference
            final ColorPickerPreference colorPickerPreference = new ColorPickerPreference(context, null);
            colorPickerPreference.setDefaultValue(ContextCompat.getColor(context, ColorIds.black_26));
            colorPickerPreference.setKey(getKey("background_color"));
            colorPickerPreference.setTitle(StringIds.background_color);
            // The alpha slider lets the user pick a translucent widget background.
            colorPickerPreference.showAlphaPanel = true;
            screen.addPreference(colorPickerPreference);

            // create the title preference
            final EditTextPreference titlePreference = new EditTextPreference(context);
            titlePreference.setDefaultValue(ResourceText.getText(context, StringIds.enter_title));
            titlePreference.setKey(getKey("title"));
            titlePreference.setSummaryProvider(EditTextPreference.SimpleSummaryProvider.getInstance());
            titlePreference.setTitle(StringIds.title);
            screen.addPreference(titlePreference);

            // create the divider
            Preference dividerPreference = createDividerPreference(screen);
            screen.addPreference(dividerPreference);

            // create the select applications preference
            final Preference selectApplicationsPreference = new Preference(context);
            // This key is a plain literal, not passed through getKey. onPreferenceClick matches
            // the same literal.
            selectApplicationsPreference.setKey("applications");
            selectApplicationsPreference.setOnPreferenceClickListener(this);
            selectApplicationsPreference.setTitle(StringIds.select_applications);
            screen.addPreference(selectApplicationsPreference);

            // create the divider
            dividerPreference = createDividerPreference(screen);
            screen.addPreference(dividerPreference);

            // create the applications preference group
            _applicationsPreferenceGroup = new PreferenceCategory(context);
            // The selection observer set in onCreate rebuilds this group, so the group must exist
            // before that observer first fires.
            screen.addPreference(_applicationsPreferenceGroup);

            // set the root preference
            setPreferenceScreen(screen);
        }

        @Override
        public String getLogTag()
        {
            return TAG;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState)
        {
            // The observer is tied to this fragment's lifecycle. Every change to the selection,
            // from the dialog or from a delete click, rebuilds the list.
            super.onCreate(savedInstanceState);

            // create the widget settings
            _widgetSettings = new ApplicationsWidgetSettings(requireContext());

            // get the view model
            _viewModel = new ViewModelProvider(requireActivity()).get(PackageSelectionViewModel.class);

            // observe package list
            _viewModel.selectedPackages.observe(this, s -> updateApplicationsPreferenceGroup());
        }

        /**
         * The background color and title are sent to the preview as they change. A color
         * preference supplies an Integer and the text preference supplies a String, which is what
         * the casts assume.
         */
        @Override
        public boolean isPreferenceChangeValid(Preference preference, Object newValue)
        {
            // get the key
            final String key = preference.getKey();

            // check if the color picker was changed
            if (getKey("background_color").equals(key))
            {
                final int newColor = (Integer) newValue;

                // update the preview
                _viewModel.backgroundColor.setValue(newColor);
                // Returning true accepts the value, so the preference stores it.
                return true;
            }

            // check if the title was changed
            if (getKey("title").equals(key))
            {
                final String newTitle = (String) newValue;

                // update the preview
                _viewModel.title.setValue(newTitle);
                return true;
            }

            // default implementation
            return super.isPreferenceChangeValid(preference, newValue);
        }

        /**
         * This handles the delete widget on an application entry. It returns false on every path.
         */
        @Override
        public boolean onPreferenceWidgetClick(Preference preference)
        {
            // get the key for the preference
            final String key = preference.getKey();

            // check the key
            if (ServiceUtils.isEmpty(key)) return false;

            // check if it is an applications preference
            if (key.startsWith(APPLICATION_PREFERENCE_PREFIX))
            {
                // get a reference to the currently selected applications
                final HashSet<String> packages = _viewModel.getSelectedPackages();

                // attempt to remove it from the list
                if (packages.remove(key.replace(APPLICATION_PREFERENCE_PREFIX, "")))
                {
                    // update the selection
                    _viewModel.selectedPackages.setValue(packages);
                }

                // setValue runs only if the package was actually in the set. That triggers both
                // the activity's save and the rebuild of this list.
                return false;
            }

            // return default implementation
            return false;
        }

        @Override
        public boolean onPreferenceClick(@NonNull Preference preference)
        {
            // get the preference key
            final String key = preference.getKey();

            // check the key
            if (ServiceUtils.isEmpty(key)) return false;

            // check if its the applications click
            if ("applications".equals(key))
            {
                // create and show the dialog
                final SelectApplicationsDialogFragment fragment = new SelectApplicationsDialogFragment();
                // The activity implements SelectionListener. Its onApplicationsSelected merges the
                // picked apps into the selection.
                showDialogFragment(fragment, true);

                return true;
            }

            return false;
        }

        /* Private Methods */

        /**
         * <p>
         * Method used to update the applications preference group.
         * </p>
         */
        private void updateApplicationsPreferenceGroup()
        {
            // remove all the current preferences and notify the hierarchy change
            _applicationsPreferenceGroup.removeAll();

            // get the current packages
            final HashSet<String> packages = _viewModel.getSelectedPackages();

            // create the list of app info instances
            final ArrayList<AppInfo> applications = new ArrayList<>(packages.size());

            // get the context
            final Context context = requireContext();

            // create a list of unknown packages
            final ArrayList<String> unknownPackages = new ArrayList<>();

            // Packages that ApplicationWatcher has no info for are still listed, so the user can
            // remove them.
            for (String packageName : packages)
            {
                // attempt to get the app info from the application watcher
                final AppInfo appInfo = ApplicationWatcher.getInstance().getAppInfo(packageName);
                if (appInfo != null)
                {
                    applications.add(appInfo);
                }
                else
                {
                    // add the package to the unknown list
                    unknownPackages.add(packageName);
                }
            }

            // sort the lists
            Collections.sort(applications);
            // Known apps are sorted by AppInfo's own ordering and unknown ones by package name.
            // Unknown entries are always added after known ones.
            Collections.sort(unknownPackages);

            // add all the known packages
            for (AppInfo appInfo : applications)
            {
                // create the application preference
                final ApplicationEntryPreference applicationPreference = new ApplicationEntryPreference(context, appInfo);
                // The same prefixed key format is parsed back in onPreferenceWidgetClick when the
                // delete widget is clicked.
                applicationPreference.setKey(APPLICATION_PREFERENCE_PREFIX + appInfo.applicationInfo.packageName);
                applicationPreference.setWidgetClickListener(this);

                // set the widget res
                applicationPreference.setWidgetLayoutResource(LayoutResources.delete_widget);

                // add the preference to the group
                _applicationsPreferenceGroup.addPreference(applicationPreference);
            }

            // add all the unknown preferences
            for (String unknownPackage : unknownPackages)
            {
                // add an unknown preference
                final ApplicationEntryPreference unknownPreference = new ApplicationEntryPreference(context, unknownPackage);
                unknownPreference.setKey(APPLICATION_PREFERENCE_PREFIX + unknownPackage);
                unknownPreference.setWidgetClickListener(this);

                // set the widget res
                unknownPreference.setWidgetLayoutResource(LayoutResources.delete_widget);

                // add the preference
                _applicationsPreferenceGroup.addPreference(unknownPreference);
            }

            // set the applications_count formatted value
            _applicationsPreferenceGroup.setSummary(ServiceUtils.formatString(context, StringIds.applications_count, packages.size()));
        }
    }

    /**
     * The defaults describe a 2 x 1 cell widget of 140 x 70 dp. They are used when the widget
     * reports no size.
     */
    public static class PreviewFragment extends BaseFragment
    {
        /* Fields */

        /**
         * {@link PackageSelectionViewModel} shared with the activity.
         */
        public PackageSelectionViewModel viewModel;

        /**
         * Widget column count.
         */
        public int columnCount = 2;

        /**
         * Widget height in dp.
         */
        public int widgetHeight = 70;

        /**
         * Widget row count.
         */
        public int rowCount = 1;

        /**
         * Widget width in dp.
         */
        public int widgetWidth = 140;

        /**
         * These are filled by the generated binding in onCreateView and are null before it.
         */
        @BindView(ViewIds.imageview_background) public ImageView _background;
        @BindView(ViewIds.textview_count) public TextView _count;
        @BindView(ViewIds.textview_title) public TextView _title;
        @BindView(ViewIds.layout_licensed) public View _layoutLicensed;
        @BindView(ViewIds.layout_unlicensed) public View _layoutUnlicensed;
        @BindView(ViewIds.layout_enable_disable_buttons) public View _layoutEnableDisableButtons;
        @BindView(ViewIds.layout_toggle_button) public View _layoutToggleButton;
        @BindView(ViewIds.widget_layout) public View _widgetLayout;
        @BindView(ViewIds.widget_layout_root) public RelativeLayout _widgetLayoutRoot;

        /* Implemented Methods */

        @Override
        public String getLogTag()
        {
            return "PreviewFragment";
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState)
        {
            // The observers only fire once the fragment is started, which comes after onCreateView
            // has bound the views they write to.
            super.onCreate(savedInstanceState);

            // get the view model
            viewModel = new ViewModelProvider(requireActivity()).get(PackageSelectionViewModel.class);

            // set the observers
            viewModel.backgroundColor.observe(this, color -> {

                // make sure the color and measured size are set
                if ((color != null) && (widgetHeight > 0) && (widgetWidth > 0))
                {
                    final GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(requireContext(), DrawableIds.widget_background);
                    // If the drawable cannot be loaded, the background is left as it is.
                    if (gradientDrawable == null) return;

                    // set the color
                    gradientDrawable.setColor(color);

                    // map the view
                    final Bitmap bitmap = ServiceUtils.drawableToBitmap(requireContext(), gradientDrawable, widgetWidth, widgetHeight);
                    _background.setImageBitmap(bitmap);
                }
            });
            // A null selection is shown as a count of 0.
            viewModel.selectedPackages.observe(this, packages -> _count.setText(getResources().getString(StringIds.value_parenthesis, String.valueOf((packages != null) ? packages.size() : 0))));
            viewModel.title.observe(this, s -> _title.setText(s));
            // The wallpaper loaded by the activity is drawn behind the widget, so the preview
            // resembles the home screen.
            viewModel.wallpaper.observe(this, drawable -> _widgetLayout.setBackground(drawable));
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
        {
            // create the view
            final View view = inflater.inflate(LayoutResources.application_widget_small_preview, container, false);
            ButterKnife.bind(this, view);

            // get the app widget id
            final int appWidgetId = viewModel.appWidgetId.getValue() != null ? viewModel.appWidgetId.getValue() : 0;
            // Zero is AppWidgetManager.INVALID_APPWIDGET_ID. With no real widget, the default size
            // is kept.
            if (appWidgetId != 0)
            {
                // read the widget size from the options
                final AppWidgetManager appWidgetManager = BaseAppWidgetProvider.getWidgetManager(requireContext());
                final Bundle options = appWidgetManager.getAppWidgetOptions(viewModel.appWidgetId.getValue());
                // The minimum sizes are in dp. Bundle.getInt returns 0 when an option is missing,
                // and the check below then keeps the defaults.
                final int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
                final int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);

                // make sure both items are available
                if (minHeight > 0 && minWidth > 0)
                {
                    // calculate the column count;
                    columnCount = (minWidth + 30) / 70;

                    // calculate the row count
                    rowCount = (minHeight + 30) / 70;

                    // make sure the minimums are met
                    if (columnCount < 1) columnCount = 1;
                    // Example: minWidth 110 and minHeight 40 give 140 / 70 = 2 columns and 70 / 70
                    // = 1 row, so the preview is 140 x 70 dp. Any value under 40 divides to 0 and
                    // is raised to 1 here.
                    if (rowCount < 1) rowCount = 1;

                    // calculate value for the widget height
                    widgetHeight = (rowCount * 70);

                    // calculate the value for the widget width
                    widgetWidth = columnCount * 70;
                }
            }

            // set the visibility of the layouts
            _layoutLicensed.setVisibility(View.VISIBLE);
            // The preview always shows the licensed layout.
            _layoutUnlicensed.setVisibility(View.GONE);

            // check if a height and width was set for the preview
            if (widgetHeight > 0 && widgetWidth > 0)
            {
                // check if the widget should be small size
                final boolean isUsingSmallSize = BaseAppWidgetProvider.isCompactSize(widgetWidth);
                // At compact width the count and the enable / disable buttons are hidden and a
                // single toggle button is shown instead.
                _count.setVisibility(isUsingSmallSize ? View.GONE : View.VISIBLE);
                _layoutEnableDisableButtons.setVisibility(isUsingSmallSize ? View.GONE : View.VISIBLE);
                _layoutToggleButton.setVisibility(isUsingSmallSize ? View.VISIBLE : View.GONE);

                // get the layout params for the layout
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) _widgetLayoutRoot.getLayoutParams();

                // set the layout params size
                layoutParams.height = ServiceUtils.dpToPx(BaseApplication.instance, widgetHeight);
                layoutParams.width = ServiceUtils.dpToPx(BaseApplication.instance, widgetWidth);

                // set the layout params
                _widgetLayoutRoot.setLayoutParams(layoutParams);
            }

            return view;
        }
    }
}
