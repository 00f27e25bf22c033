package app.base;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.dalrimex.ads.AdController;
import com.dalrimex.appmanager.activities.Activity;
import com.dalrimex.dialogs.ProgressDialogFragment;
import com.dalrimex.licensing.LicenseCheckerLifecycle;
import com.google.android.material.navigation.NavigationView;

import app.common.Lazy;
import app.logging.LicenseListener;
import app.logging.LogDispatcher;
import app.menu.MenuTint;
import app.report.ServiceUtils;
import app.text.ResourceText;
import app.viewmodels.ActivityViewModel;
import app.viewmodels.ProgressViewModel;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Base activity whose component getters return null here. Subclasses override them, and every
 * caller in this class checks for null.
 */
public abstract class BaseActivity extends AppCompatActivity implements LicenseListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static, so one timestamp is shared by all activities in the process. It is refreshed on user
     * interaction and on pause.
     */
    public static AtomicReference<Date> lastInteraction = new AtomicReference<>(new Date()); // Last user interaction timestamp
    public ActivityViewModel viewModel; // ViewModel for managing activity data
    public boolean navigationEnabled; // Flag to enable/disable navigation
    /**
     * Lazy, so the progress view model is created only on the first show or hide of the progress
     * dialog.
     */
    public Lazy<ProgressViewModel> viewModelHolder = new Lazy<>(() -> new ViewModelProvider(this).get(ProgressViewModel.class)); // Lazily initialized state view model
    public AtomicBoolean resumed = new AtomicBoolean(false); // Flag to track if the activity is resumed

    // Lifecycle hook, empty in this class
    public final void checkLifecycle() {
    }

    public final CoordinatorLayout requireCoordinatorLayout() {
        // Works only when this instance is an Activity subclass; otherwise the cast throws
        // ClassCastException. A null layout field throws IllegalStateException.
        CoordinatorLayout coordinatorLayout = ((Activity) this)._coordinatorLayout;
        if (coordinatorLayout == null) {
            throw new IllegalStateException("CoordinatorLayout is null");
        } else {
            return coordinatorLayout;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
        // Binding must follow inflating the layout, because views are bound from the content just
        // set.
        ButterKnife.bind(this);
        NavigationView navigationView = getNavigationView();
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
        }
        // The return value is discarded; only the call itself runs here.
        getAdController();
    }

    public final LicenseCheckerLifecycle requireLicenseChecker() {
        LicenseCheckerLifecycle licenseChecker = getLicenseChecker();
        if (licenseChecker == null) {
            throw new IllegalStateException("LicenseCheckerLifecycle is null");
        } else {
            return licenseChecker;
        }
    }

    public static void applyTypeface(Toolbar toolbar, Typeface typeface) {
        // A null typeface leaves the toolbar unchanged. Only direct TextView children are styled,
        // not nested ones.
        if (typeface != null) {
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View child = toolbar.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTypeface(typeface);
                }
            }
        }
    }

    public static void markInteraction() {
        lastInteraction.set(new Date());
    }



    /**
     * Sets the action bar title.
     *
     * @param charSequence The title text to set.
     */
    public void setActionBarTitle(CharSequence charSequence) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(charSequence);
        }
    }

    /**
     * Sets the subtitle of the toolbar.
     *
     * @param subtitle The subtitle text to set.
     */
    public void setToolbarSubtitle(String subtitle) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setSubtitle(subtitle);
        }
    }

    /**
     * Sets the title of the activity using a resource ID.
     *
     * @param titleId The resource ID of the title string.
     */
    @Override
    public void setTitle(int titleId) {
        setTitle(ResourceText.getText(this, titleId));
    }



    // Shows a dialog fragment
    public final void showDialog(DialogFragment dialogFragment, boolean cancelable) {
        String tag = dialogFragment.getTag();
        // An untagged dialog falls back to its class name, so the duplicate check below still
        // applies to it.
        if (ServiceUtils.isNullOrEmpty(tag)) {
            tag = dialogFragment.getClass().getName();
        }
        if (ServiceUtils.isNullOrEmpty(tag) || getSupportFragmentManager().findFragmentByTag(tag) == null) {
            // Cancelability is set on the fragment and also on a dialog that already exists, so
            // both get the same value.
            dialogFragment.setCancelable(cancelable);
            dialogFragment.setShowsDialog(true);
            dialogFragment.show(getSupportFragmentManager(), ServiceUtils.isNullOrEmpty(tag) ? "dialog_fragment" : tag);
            return;
        }
        // A repeat request for a dialog with the same tag is only logged.
        LogDispatcher.log(Log.INFO, getLogTag(), "Dialog '" + tag + "' is already showing", null);
    }

    // Shows a progress dialog with a custom message
    public final void showProgressDialog(String message) {
        Boolean indeterminate = Boolean.TRUE;
        checkLifecycle();
        ProgressViewModel state = viewModelHolder.get();
        if (indeterminate != null) {
            state.indeterminate.setValue(Boolean.TRUE);
        }
        // Message and indeterminate state are updated even when the dialog is already showing, so
        // an open dialog gets the new text.
        if (!ServiceUtils.isNullOrEmpty(message)) {
            state.message.setValue(message);
        }
        int i = 0;
        Boolean showing = state.showing.getValue();
        if (showing != null && showing.booleanValue()) {
            i = 1;
        }
        // The showing flag keeps a second progress dialog from stacking on top of the first.
        if (i == 0) {
            state.showing.setValue(Boolean.TRUE);
            showDialog(new ProgressDialogFragment(), false);
        }
    }

    // Hides the progress dialog
    public void hideProgressDialog() {
        checkLifecycle();
        // Only clears the shared flag; nothing here dismisses the fragment itself.
        viewModelHolder.get().showing.setValue(Boolean.FALSE);
    }

    // Virtual methods to get related components (can be overridden by subclasses)
    public Toolbar getToolbar() {
        return null;
    }

    public DrawerLayout getDrawerLayout() {
        return null;
    }

    public NavigationView getNavigationView() {
        return null;
    }

    public LicenseCheckerLifecycle getLicenseChecker() {
        return null;
    }

    public CoordinatorLayout getCoordinatorLayout() {
        return null;
    }

    public View getMainView() {
        return null;
    }

    public AdController getAdController() {
        return null;
    }
    public Menu inflateMenuTinted(int menuRes, Menu menu) {
        getMenuInflater().inflate(menuRes, menu);
        ViewGroup toolbar = getToolbar();
        // Without a toolbar or a resolvable color, the menu is returned untinted. Only one level
        // of submenus is tinted.
        if (toolbar != null) {
            ColorStateList tintList = ServiceUtils.resolveColorStateList(toolbar.getContext(), AttrIds.colorControlNormal);
            if (tintList != null) {
                int size = menu.size();
                for (int i = 0; i < size; i++) {
                    MenuItem item = menu.getItem(i);
                    MenuTint.tint(item, tintList, 0);
                    if (item.hasSubMenu()) {
                        SubMenu subMenu = item.getSubMenu();
                        for (int j = 0; j < subMenu.size(); j++) {
                            MenuTint.tint(subMenu.getItem(j), tintList, 0);
                        }
                    }
                }
            }
        }
        return menu;
    }
    /**
     * Sets up the toolbar as the action bar and shows the up button if requested.
     *
     * @param enabled True to show the up button; always shown when a drawer layout is present.
     */
    public void setNavigationEnabled(boolean enabled) {
        Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            // Returns before storing the flag, so navigationEnabled keeps its previous value when
            // there is no toolbar.
            return;
        }
        this.navigationEnabled = enabled;
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // A drawer always forces the up button with the menu icon. Setting the local enabled
            // to true makes the icon tinted, while navigationEnabled keeps the caller's value.
            if (getDrawerLayout() != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(DrawableIds.ic_menu);
                enabled = true;
            } else {
                actionBar.setDisplayHomeAsUpEnabled(enabled);
            }
            if (enabled) {
                ColorStateList resolveColorStateList = ServiceUtils.resolveColorStateList(toolbar.getContext(), AttrIds.colorControlNormal);
                if (resolveColorStateList != null) {
                    Drawable navigationIcon = toolbar.getNavigationIcon();
                    if (navigationIcon != null) {
                        // Mutated first, so tinting does not change drawable state shared with
                        // other users of the same resource.
                        navigationIcon.mutate();
                        DrawableCompat.setTintList(navigationIcon, resolveColorStateList);
                    }
                }
            }
        }
        // Needs viewModel, which onCreate sets. The observer is tied to this activity's lifecycle.
        viewModel.typeface.observe(this, typeface -> applyTypeface(toolbar, typeface));
    }
    /**
     * Checks if external storage is available for reading.
     *
     * @return true if external storage is mounted, also read-only, false otherwise.
     */
    public final boolean isExternalStorageAvailable() {
        String externalStorageState = Environment.getExternalStorageState();
        // A read-only mount also counts as available, so callers that write must check separately.
        return Environment.MEDIA_MOUNTED.equals(externalStorageState)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState);
    }

    @Override
    public final void onUserInteraction() {
        markInteraction();
    }

    @Override
    public void onBackPressed() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
        DrawerLayout drawerLayout = getDrawerLayout();
        NavigationView navigationView = getNavigationView();
        // Back closes the drawer only when it is open; otherwise it takes the default path. Focus
        // is cleared in both cases.
        if (drawerLayout == null || navigationView == null || !drawerLayout.isDrawerOpen(navigationView)) {
            getOnBackPressedDispatcher().onBackPressed();
            return;
        }
        DrawerLayout drawerLayout2 = getDrawerLayout();
        if (drawerLayout2 != null) {
            drawerLayout2.closeDrawers();
        }
    }

    /**
     * Called when the activity is created.
     *
     * @param bundle The saved instance state bundle.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        checkLifecycle();
        getLicenseChecker();
        // Obtained after super.onCreate, and setNavigationEnabled depends on it.
        viewModel = new ViewModelProvider(this).get(ActivityViewModel.class);
    }

    /**
     * Called when the activity is about to be destroyed.
     */
    @Override
    public void onDestroy() {
        checkLifecycle();
        super.onDestroy();
    }

    @Override
    @Deprecated
    public void finish() {
        super.finish();
    }

    /**
     * Returns the activity's menu inflater.
     *
     * @return The MenuInflater instance.
     */
    @Override
    @Deprecated
    public MenuInflater getMenuInflater() {
        return super.getMenuInflater();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (android.R.id.home == menuItem.getItemId()) {
            DrawerLayout drawerLayout = getDrawerLayout();
            if (drawerLayout != null) {
                // With a drawer, an IllegalArgumentException from opening it is ignored and the
                // item falls through to super.
                try {
                    drawerLayout.openDrawer(GravityCompat.START);
                    return true;
                } catch (IllegalArgumentException unused) {
                }
            } else if (this.navigationEnabled) {
                // Without a drawer, the item is consumed when navigation is enabled. The activity
                // finishes only when popBackStackImmediate() returns false.
                if (!getSupportFragmentManager().popBackStackImmediate()) {
                    finish();
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Hands a drawer item to {@link #onOptionsItemSelected(MenuItem)} and closes the drawer.
     *
     * @param menuItem The selected drawer item.
     * @return true if the item was handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        DrawerLayout drawerLayout = getDrawerLayout();
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
        return onOptionsItemSelected(menuItem);
    }

    /**
     * Called when the activity is about to be paused.
     */
    @Override
    public void onPause() {
        // Cleared before super.onPause, and onResume sets it only after super.onResume, so it is
        // true only while fully resumed.
        resumed.set(false);
        checkLifecycle();
        markInteraction();
        super.onPause();
    }

    /**
     * Restores the activity state from the given Bundle.
     *
     * @param bundle The Bundle holding the saved state.
     */
    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        checkLifecycle();
    }

    /**
     * Called when the activity resumes from being paused.
     * Sets a flag to indicate the activity is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed.set(true);
        checkLifecycle();
    }

    /**
     * Saves the current state of the activity into the given Bundle.
     *
     * @param bundle The Bundle to save the state into.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        checkLifecycle();
    }

    /**
     * Called when the activity is starting.
     */
    @Override
    public void onStart() {
        super.onStart();
        checkLifecycle();
    }

    /**
     * Called when the activity is stopping.
     */
    @Override
    public void onStop() {
        super.onStop();
        checkLifecycle();
    }

    /**
     * Called when the window focus changes.
     *
     * @param hasFocus True if the activity's window gained focus, false if it lost it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
