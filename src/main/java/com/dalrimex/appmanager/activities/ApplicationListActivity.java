/*
 * Shows the installed applications in a filterable, selectable list and runs bulk actions on the
 * selection. ApplicationWatcher supplies the applications when loading ends, on resume and on a
 * package change, and ApplicationListViewModel's filteredApps drives the adapter, count and filter
 * indicators. Selecting items starts an action mode whose bottom buttons depend on the selected
 * apps' enabled states, and that selection survives instance-state saves. Import reads package
 * names from a picked file in the background and selects the matches. Export hands the selection
 * to ExportTask, and favorites, import and export require LicenseChecker.
 */
package com.dalrimex.appmanager.activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrimex.appmanager.adapters.ComponentEntryRecyclerViewAdapter;
import com.dalrimex.appmanager.content.ApplicationWatcher;
import com.dalrimex.appmanager.models.PackageChange;
import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;

import app.base.BaseDialogFragment;
import app.callback.OnItemIdListener;
import app.licensing.LicenseChecker;
import app.logging.LogDispatcher;
import app.core.manager.R;
import app.activities.OperationActivity;
import app.dialogs.FilenameDialogFragment;
import app.model.AppInfo;
import com.example.appmanager.models.ExportData;
import app.tasks.ExportTask;
import app.report.ServiceUtils;
import app.viewmodel.ApplicationListViewModel;
import app.text.ResourceText;
import app.core.text.TextWatcherAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

import okio.BufferedSource;
import okio.Okio;

public final class ApplicationListActivity extends OperationActivity implements ApplicationWatcher.PackageChangeListener, BottomNavigationView.OnNavigationItemReselectedListener, BottomNavigationView.OnNavigationItemSelectedListener, BaseDialogFragment.ClickListener, FilenameDialogFragment.OnFilenameSelectedListener, OnItemIdListener, View.OnClickListener
{
    /**
     * The action mode buttons.
     */
    @BindView(R.id.action_mode_buttons)
    public BottomNavigationView _actionModeButtons;

    /**
     * The text view displaying the number of filtered applications.
     */
    @BindView(R.id.text_view_application_count)
    public TextView _applicationCountTextView;

    /**
     * The button allowing the user to clear the filter.
     */
    @BindView(R.id.button_clear_filter)
    public View _clearFilterButton;

    /**
     * The text view which is displayed when the adapter is empty.
     */
    @BindView(R.id.textview_empty)
    public TextView _emptyTextView;

    /**
     * The filter status text view.
     */
    @BindView(R.id.text_view_filter_status)
    public TextView _filterStatusTextView;

    /**
     * The name filter input.
     */
    @BindView(R.id.edit_text_name)
    public EditText _nameEditText;

    /**
     * The recyclerView.
     */
    @BindView(R.id.recyclerview)
    public EmptyRecyclerView _recyclerView;

    /**
     * The action mode instance.
     */
    public ActionMode actionMode;

    /**
     * The action mode callback.
     */
    public final ActionModeCallback actionModeCallback = new ActionModeCallback();

    /**
     * The RecyclerViewAdapter instance.
     */
    public ComponentEntryRecyclerViewAdapter<AppInfo> adapter;

    /**
     * The ViewModel instance.
     */
    public ApplicationListViewModel viewModel;

    /**
     * Launches the filter activity and reloads the filters when it returns.
     */
    public final ActivityResultLauncher<Intent> filterLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> viewModel.loadFilters());

    /**
     * Starts this activity.
     *
     * @param activity The activity to start from
     */
    public static void start(android.app.Activity activity)
    {
        // The intent is explicit and carries no extras; the activity loads its data itself through
        // ApplicationWatcher.
        activity.startActivity(new Intent(activity, ApplicationListActivity.class));
    }

    /**
     * Implements a drawer listener which applies the status bar height to a spacer view inside the drawer.
     */
    public static class StatusBarSpacerListener implements DrawerLayout.DrawerListener
    {
        /**
         * Whether the spacer height has been applied.
         */
        public final AtomicBoolean applied = new AtomicBoolean(false);

        /**
         * The height of the status bar (if available).
         */
        public int statusBarHeight;

        /**
         * The id of the child view which will be applied a height depending on the status bar.
         */
        public final int spacerId;

        /**
         * Constructor.
         *
         * @param window   The context window
         * @param spacerId The id of the view to apply the status bar height to
         */
        public StatusBarSpacerListener(Window window, int spacerId)
        {
            // getIdentifier returns 0 when the platform has no status_bar_height dimension. The
            // height then stays 0 and onDrawerSlide never resizes the spacer.
            final Context context = window.getContext();
            final int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
            this.spacerId = spacerId;
        }

        /**
         * Invoked when the drawer state changed.
         *
         * @param newState The type of state being switched to
         */
        @Override
        public void onDrawerStateChanged(int newState)
        {
        }

        /**
         * Invoked when the drawer is moving.
         *
         * @param drawerView  The drawer view
         * @param slideOffset The slide offset
         */
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset)
        {
            // compareAndSet lets only the first slide event do the work, and later slides return
            // at once.
            if (applied.compareAndSet(false, true))
            {
                // With no known height the flag stays set, so the work is not retried on later
                // slides.
                if (statusBarHeight <= 0)
                {
                    return;
                }
                final View spacer = drawerView.findViewById(spacerId);
                if (spacer == null)
                {
                    // Clearing the flag lets the next slide event try again when the spacer is not
                    // found in the drawer view.
                    applied.set(false);
                    return;
                }
                final ViewGroup.LayoutParams layoutParams = spacer.getLayoutParams();
                // The layout params are changed in place and set back so the spacer lays out again
                // at the status bar height.
                layoutParams.height = statusBarHeight;
                spacer.setLayoutParams(layoutParams);
            }
        }

        /**
         * Invoked when the drawer is open.
         *
         * @param drawerView The drawer view
         */
        @Override
        public void onDrawerOpened(View drawerView)
        {
        }

        /**
         * Invoked when the drawer is closed.
         *
         * @param drawerView The drawer view
         */
        @Override
        public void onDrawerClosed(View drawerView)
        {
        }
    }

    /**
     * An AsyncTask to handle the asynchronous import of one or more selected packages.
     */
    public static final class ImportPackagesTask extends AsyncTask
    {
        /**
         * The {@link ApplicationListActivity} instance owning this task.
         */
        public final WeakReference<ApplicationListActivity> activityRef;

        /**
         * Constructor.
         *
         * @param activity The activity owning this task
         */
        public ImportPackagesTask(ApplicationListActivity activity)
        {
            // Held weakly so a running import does not keep a destroyed activity reachable. Each
            // callback checks for null before touching it.
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Reads the package names from each file and collects the matching applications.
         *
         * @param input The file names
         *
         * @return The applications to select, or null if no file names were given
         */
        @Override
        public ArrayList<AppInfo> doInBackground(Object[] input)
        {
            // onActivityResult passes a String[] to execute, so the varargs array arrives as that
            // String[] itself.
            final String[] fileNames = (String[]) input;
            // A null or empty array yields null rather than an empty list, and onPostExecute
            // reports both as a failed import.
            final ArrayList<AppInfo> packages = fileNames != null && fileNames.length > 0 ? new ArrayList<>() : null;

            if (packages != null)
            {
                // Loop through each selected filename
                for (String fileName : fileNames)
                {
                    final File file = new File(fileName);
                    // Missing files are skipped silently. A file that fails to open or parse is
                    // logged, and apps already collected, including earlier ones from that file,
                    // are kept.
                    if (file.exists())
                    {
                        try (BufferedSource source = Okio.buffer(Okio.source(file)))
                        {
                            final ExportData list = ServiceUtils.readJson(source, ExportData.class);
                            // Each entry of items is a package name, and names for which
                            // getAppInfo returns null are dropped. Example: items [a, b] with only
                            // a known to the watcher adds one AppInfo.
                            for (String packageName : list.items)
                            {
                                final AppInfo app = ApplicationWatcher.getInstance().getAppInfo(packageName);
                                if (app != null)
                                {
                                    packages.add(app);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            LogDispatcher.log(Log.INFO, "ApplicationListActivity", "An error occurred during import", e);
                        }
                    }
                }
            }
            return packages;
        }

        /**
         * Performed in the main thread after processing is complete. The import result is evaluated inside
         * this method.
         *
         * @param input The returned input object
         */
        @Override
        public void onPostExecute(Object input)
        {
            final ArrayList<AppInfo> packages = (ArrayList<AppInfo>) input;
            final ApplicationListActivity activity = activityRef.get();

            if (activity != null)
            {
                // Hide progress dialog
                activity.hideProgressDialog();

                // Select the imported applications if any were found
                if (packages != null && packages.size() > 0)
                {
                    // Each found app is passed to adapter.select. The success message does not say
                    // how many apps matched.
                    for (AppInfo app : packages)
                    {
                        if (app != null)
                        {
                            activity.adapter.select(app);
                        }
                    }
                    final View view = activity.requireCoordinatorLayout();
                    Snackbar.make(view, ResourceText.getText(view.getContext(), R.string.import_success), Snackbar.LENGTH_LONG).show();
                }
                else
                {
                    // This message covers both a null result and a list with no matching packages.
                    final View view = activity.requireCoordinatorLayout();
                    Snackbar.make(view, ResourceText.getText(view.getContext(), R.string.import_failure), Snackbar.LENGTH_LONG).show();
                }
            }
        }

        /**
         * Performed in the main thread before processing starts.
         */
        @Override
        public void onPreExecute()
        {
            // This runs on the main thread before doInBackground, so the progress dialog is up
            // before reading starts; onPostExecute hides it.
            final ApplicationListActivity activity = activityRef.get();
            if (activity != null)
            {
                activity.showProgressDialog(ResourceText.getText(activity, R.string.importing_packages));
            }
        }
    }

    /**
     * Observes the application loading state.
     *
     * @param isLoading True if loading is in progress, false otherwise
     */
    public void onLoadingStateChanged(Boolean isLoading)
    {
        // While loading, the count label shows the loading text and the empty view is blanked.
        // When loading ends, the no_applications text is restored.
        if (isLoading)
        {
            showProgressDialog(ResourceText.getText(this, R.string.loading_applications));
            _applicationCountTextView.setText(ResourceText.getText(this, R.string.loading_applications));
            _emptyTextView.setText(null);
        }
        else
        {
            hideProgressDialog();
            _emptyTextView.setText(R.string.no_applications);
            // Only when loading ends is the watcher's full application collection handed to the
            // ViewModel.
            viewModel.setApps(ApplicationWatcher.getInstance().getApplications());
        }
    }

    /**
     * Start action mode.
     */
    public final void startActionMode()
    {
        // startSupportActionMode calls onCreateActionMode before returning, and that call sets
        // actionMode. The title update below therefore sees a non-null mode.
        startSupportActionMode(actionModeCallback);
        updateActionButtons();
        updateActionModeTitle();
    }

    /**
     * Update action buttons to correctly reflect selected items.
     */
    public final void updateActionButtons()
    {
        final ArrayList<AppInfo> selectedApps = adapter.getSelectedItems();
        // Clear data, export and uninstall only need a non-empty selection. The disable and enable
        // actions depend on the apps' enabled states.
        boolean clearData = selectedApps.size() > 0;
        boolean disable = false;
        boolean enable = false;
        boolean export = selectedApps.size() > 0;
        boolean uninstall = selectedApps.size() > 0;

        // Evaluate if items should be disabled and allowed to be enabled
        for (AppInfo app : selectedApps)
        {
            // A null entry ends the method before any menu item is changed, so the previous
            // enabled states remain.
            if (app == null)
            {
                return;
            }
            // disable becomes true once any selected app is not enabled, and enable becomes true
            // once any selected app is enabled.
            if (!disable && !app.isEnabled())
            {
                disable = true;
            }
            if (!enable && app.isEnabled())
            {
                enable = true;
            }
            // Once both flags are set every button state is known, so the rest of the selection is
            // not scanned.
            if (enable && disable)
            {
                break;
            }
        }

        // Apply the state to the menu items
        _actionModeButtons.getMenu().findItem(R.id.action_clear_data).setEnabled(clearData);
        // The flags cross over here: the Disable action needs some enabled app and the Enable
        // action needs some disabled one. Example: one enabled plus one disabled app sets both
        // flags and enables both actions, while only enabled apps enable Disable alone.
        _actionModeButtons.getMenu().findItem(R.id.action_disable).setEnabled(enable);
        _actionModeButtons.getMenu().findItem(R.id.action_enable).setEnabled(disable);
        _actionModeButtons.getMenu().findItem(R.id.action_export).setEnabled(export);
        _actionModeButtons.getMenu().findItem(R.id.action_uninstall).setEnabled(uninstall);
    }

    /**
     * Update action mode title.
     */
    public final void updateActionModeTitle()
    {
        // The filteredApps observer calls this even when no action mode is active, and the title
        // is then left alone.
        if (actionMode == null)
        {
            return;
        }
        final ArrayList<AppInfo> selectedApps = adapter.getSelectedItems();
        // The title is just the selection count, for example "3".
        actionMode.setTitle(String.valueOf(selectedApps.size()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRewarded()
    {
        applyPendingOperation();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLogTag()
    {
        return "ApplicationListActivity";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPackageChanged(String packageName, PackageChange packageChange)
    {
        // The changed package and the kind of change are not used; the complete list is reloaded
        // from ApplicationWatcher.
        viewModel.setApps(ApplicationWatcher.getInstance().getApplications());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFilenameSelected(BaseDialogFragment dialog, String filename)
    {
        // An empty filename exports nothing. Otherwise the current selection is copied into an
        // array and handed to ExportTask with that name.
        if (!ServiceUtils.isEmpty(filename))
        {
            new ExportTask(this, filename).execute(adapter.getSelectedItems().toArray(new AppInfo[0]));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Attempt to import the selected files
        if (28054 == requestCode && RESULT_OK == resultCode && data != null)
        {
            // 28054 is the request code passed to FilePickerActivity.start in
            // onOptionsItemSelected, and the picked path comes back in this extra.
            final String fileName = ServiceUtils.getStringExtra(data, "com.dalrimex.appmanager.extra.FILE");
            if (!ServiceUtils.isEmpty(fileName))
            {
                new ImportPackagesTask(this).execute(new String[]{fileName});
            }
        }
        // The super call runs for every request code, including the import one.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * {@inheritDoc}
     */
    @OnClick
    @Override
    public void onClick(View view)
    {
        final int id = view.getId();

        // The clear-filter button calls resetFilters, and the name field follows through the
        // nameFilter observer.
        if (id == R.id.button_clear_filter)
        {
            viewModel.resetFilters();
        }
        else if (id == R.id.button_open_drawer)
        {
            final DrawerLayout drawerLayout = _drawerLayout;
            if (drawerLayout == null)
            {
                // _drawerLayout is an inherited field that can be null, so a layout without a
                // drawer throws here.
                throw new IllegalStateException("DrawerLayout is null");
            }
            drawerLayout.openDrawer(GravityCompat.START);
        }
        else if (id == R.id.button_show_filter)
        {
            // Going through filterLauncher means the return reloads filters whatever the result
            // code. On API 21 and later the name field becomes a shared element under the
            // transition name edit_text_name.
            filterLauncher.launch(new Intent(this, ApplicationFilterActivity.class), Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? ActivityOptionsCompat.makeSceneTransitionAnimation(this, _nameEditText, "edit_text_name") : ActivityOptionsCompat.makeBasic());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_list);
        final Toolbar toolbar = _toolbar;
        if (toolbar == null)
        {
            // A layout without a toolbar throws here before any action bar is set.
            throw new IllegalStateException("Toolbar is null");
        }
        setSupportActionBar(toolbar);

        // Set action mode listeners
        _actionModeButtons.setOnNavigationItemReselectedListener(this);
        _actionModeButtons.setOnNavigationItemSelectedListener(this);

        // Instantiate the Adapter instance
        adapter = new ComponentEntryRecyclerViewAdapter<>();
        adapter.clickListener = this;
        _recyclerView.setAdapter(adapter);
        // EmptyRecyclerView shows _emptyTextView while the adapter has no items.
        // onLoadingStateChanged switches that text between blank and no_applications.
        _recyclerView.setEmptyView(_emptyTextView);
        _recyclerView.setHasFixedSize(true);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter.onAttachedToRecyclerView("ApplicationListActivity", _recyclerView);
        // The observer ties action mode to the selection. The first selected item opens it, and
        // losing the last one finishes it, which clears actionMode in onDestroyActionMode. Any
        // other change only refreshes the buttons and the count title.
        adapter.getSelectionTracker().addObserver(new SelectionTracker.SelectionObserver<Long>() {
            // Invoked when the selection changes
            @Override
            public void onSelectionChanged()
            {
                // Start action mode if any is selected
                if (adapter.hasSelection() && actionMode == null)
                {
                    startActionMode();
                }
                else if (!adapter.hasSelection() && actionMode != null)
                {
                    actionMode.finish();
                }
                else
                {
                    updateActionButtons();
                    updateActionModeTitle();
                }
            }
        });

        // Apply listeners
        _nameEditText.addTextChangedListener(new TextWatcherAdapter()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The viewModel field is read only when text changes, and it is assigned just
                // below within this same onCreate.
                viewModel.setNameFilter(s.toString());
            }
        });

        // Setup ViewModel
        viewModel = new ViewModelProvider(this).get(ApplicationListViewModel.class);
        // Each filtered result replaces the adapter items and refreshes the count label, the
        // filter indicators, the action buttons and the title.
        viewModel.filteredApps.observe(this, apps ->
        {
            adapter.setItems(apps);
            _applicationCountTextView.setText(ServiceUtils.formatString(this, R.string.applications_count, apps.size()));
            // Both this observer and the nameFilter observer set the clear button's visibility,
            // and whichever fires last decides it.
            _clearFilterButton.setVisibility(viewModel.isFiltering() ? View.VISIBLE : View.GONE);
            _filterStatusTextView.setVisibility(viewModel.isFiltering() ? View.VISIBLE : View.GONE);
            updateActionButtons();
            updateActionModeTitle();
        });
        viewModel.nameFilter.observe(this, name -> {
            // Writing only when the text differs keeps setText from firing onTextChanged and
            // calling setNameFilter again in a loop.
            if (!_nameEditText.getText().toString().equals(name))
            {
                _nameEditText.setText(name);
            }
            _clearFilterButton.setVisibility(!ServiceUtils.isEmpty(name) ? View.VISIBLE : View.GONE);
        });

        // Apply the status bar height to the drawer's spacer view
        final StatusBarSpacerListener spacerListener = new StatusBarSpacerListener(getWindow(), R.id.status_bar_spacer);
        final DrawerLayout drawerLayout = _drawerLayout;
        if (drawerLayout == null)
        {
            throw new IllegalStateException("DrawerLayout is null");
        }
        // The listener sizes the drawer's status_bar_spacer to the status bar height on the first
        // slide.
        drawerLayout.addDrawerListener(spacerListener);

        // Loading state from the shared ApplicationWatcher drives the progress dialog and the
        // first list load through onLoadingStateChanged.
        ApplicationWatcher.getInstance().getLoadingLiveData().observe(this, this::onLoadingStateChanged);

        new ApplicationWatcher.Lifecycle(this);

        // Top padding is 8 dp either way, and bottom padding is 8 dp when licensed or 58 dp (50
        // plus 8) otherwise. It is recomputed on every emission, and the emitted value itself is
        // unused.
        requireLicenseChecker().resultLiveData.observe(this, integer -> {
            int tb = ServiceUtils.dpToPx(this, 8f);
            int fab = ServiceUtils.dpToPx(this, 50f + 8f);
            _recyclerView.setPadding(0, tb, 0, LicenseChecker.isLicensed() ? tb : fab);
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int id = item.getItemId();

        // Favorites, export and import need a license. Unlicensed users instead get
        // showConfirmDialog with a key naming the feature.
        if (id == R.id.navigation_favorites)
        {
            if (!LicenseChecker.isLicensed())
            {
                showConfirmDialog(false, "favorite");
            }
            else
            {
                FavoritesActivity.start(this);
            }
            return true;
        }
        else if (id == R.id.navigation_export)
        {
            if (!LicenseChecker.isLicensed())
            {
                showConfirmDialog(false, "export");
            }
            else
            {
                final View view = requireCoordinatorLayout();
                Snackbar.make(view, ResourceText.getText(view.getContext(), R.string.select_applications_to_export), Snackbar.LENGTH_LONG).show();
                // Export opens action mode directly, even with nothing selected yet, and the
                // snackbar asks the user to pick apps.
                startActionMode();
            }
            return true;
        }
        else if (id == R.id.navigation_import)
        {
            if (!LicenseChecker.isLicensed())
            {
                showConfirmDialog(false, "import");
            }
            else
            {
                // Filters are reset before the file is picked, and the pick returns to
                // onActivityResult under request code 28054.
                viewModel.resetFilters();
                FilePickerActivity.start(this, 28054, ResourceText.getText(this, R.string.import_packages));
            }
            return true;
        }
        else if (id == R.id.navigation_uninstall)
        {
            // Uninstall has no license check.
            UninstallActivity.launchUninstall(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        // Restart action mode if it was active
        if (ServiceUtils.getBooleanValue(savedInstanceState, "com.dalrimex.appmanager.extra.ACTION_MODE_ENABLED", false))
        {
            // The adapter's saved selection is restored only when the saved flag says action mode
            // was active.
            adapter.restoreState(savedInstanceState);
            startActionMode();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // Update Adapter instance data to reflect latest applications
        final Collection<AppInfo> apps = ApplicationWatcher.getInstance().getApplications();
        // An empty collection is skipped, keeping the list already shown; onLoadingStateChanged
        // pushes the list when loading finishes.
        if (apps.size() > 0)
        {
            viewModel.setApps(apps);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // actionMode is non-null exactly between onCreateActionMode and onDestroyActionMode, so
        // this records whether to restart the mode.
        outState.putBoolean("com.dalrimex.appmanager.extra.ACTION_MODE_ENABLED", actionMode != null);
        adapter.saveState(outState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNavigationItemReselected(MenuItem item)
    {
        // Tapping an already selected bottom action runs the same handler as a fresh selection.
        onOptionsItemSelected(item);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemIdChanged(int position, long id)
    {
        // Outside action mode a tap opens the app's details. Inside action mode the app is passed
        // to adapter.select instead.
        final AppInfo app = adapter.getItem(position);
        if (app != null)
        {
            if (actionMode == null)
            {
                ApplicationDetailsActivity.startForPackage(this, app.info.packageName);
            }
            else
            {
                adapter.select(app);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyOperationTo(AppInfo app)
    {
        // After an operation on an app, only that app's row is updated in the adapter.
        adapter.updateItem(app);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<AppInfo> getSelectedApps()
    {
        return adapter.getSelectedItems();
    }

    /**
     * Callback used when the activity transitions to action mode.
     */
    public class ActionModeCallback implements ActionMode.Callback
    {
        /**
         * {@inheritDoc}
         */
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {
            // Returning false tells the framework the menu was not changed; all menu setup happens
            // in onCreateActionMode.
            return false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onDestroyActionMode(ActionMode mode)
        {
            // Clearing actionMode lets the selection observer start a new mode later. This runs
            // however the mode ends, whether by the user or by actionMode.finish when the
            // selection empties.
            actionMode = null;
            _actionModeButtons.setVisibility(View.GONE);
            adapter.onDestroy();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item)
        {
            final int id = item.getItemId();

            if (id == R.id.action_select_all)
            {
                // Every app in adapter.items is passed to select. Any other action id falls
                // through and returns false.
                for (AppInfo app : adapter.items)
                {
                    adapter.select(app);
                }
                return true;
            }
            return false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {
            // Storing the mode here, before startSupportActionMode returns, makes it visible to
            // updateActionModeTitle in startActionMode.
            actionMode = mode;
            // The bottom action buttons are visible only while action mode is active.
            _actionModeButtons.setVisibility(View.VISIBLE);
            inflateMenuTinted(R.menu.action_mode_application_list, menu);
            return true;
        }
    }
}
