/*
 * Lists favorite applications in groups, lets the user swipe a row to remove it from favorites,
 * and supports selecting rows for bulk operations in an action mode. Application data comes from
 * ApplicationWatcher and goes into GroupedAppsViewModel.setApps on resume, when loading ends and
 * on every package change. The view model's groups feed the adapter, and its filteredApps drive
 * the title and the bottom buttons. Selection lives in the adapter's SelectionTracker: an observer
 * opens and closes the ActionMode, and the actionMode field is the shared flag that decides
 * whether a row click opens details or selects the row. Adding favorites goes from
 * SelectApplicationsDialogFragment through onApplicationsSelected, which keeps the picked apps, to
 * a group dialog whose result calls addPackage for each kept app.
 */
package com.dalrimex.appmanager.activities;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activities.OperationActivity;
import app.base.BaseDialogFragment;
import app.callback.OnItemIdListener;
import app.dialogs.AddGroupDialogFragment;
import app.dialogs.SelectGroupDialogFragment;
import app.model.AppInfo;
import app.report.ServiceUtils;
import app.repository2.Group;
import app.resource.ids.ColorIds;
import app.resource.ids.DrawableIds;
import app.resource.ids.LayoutResources;
import app.resource.ids.MenuIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.text.ResourceText;
import app.viewmodel.GroupedAppsViewModel;

import butterknife.BindView;

import com.dalrimex.appmanager.adapters.FavoritesRecyclerViewAdapter;
import com.dalrimex.appmanager.content.ApplicationWatcher;
import com.dalrimex.appmanager.dialogs.SelectApplicationsDialogFragment;
import com.dalrimex.appmanager.models.PackageChange;
import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Collection;

public final class FavoritesActivity extends OperationActivity implements AddGroupDialogFragment.OnGroupAddedListener,
        ApplicationWatcher.PackageChangeListener,
        BottomNavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemReselectedListener,
        BaseDialogFragment.ClickListener,
        OnItemIdListener,
        SelectApplicationsDialogFragment.SelectionListener,
        SelectGroupDialogFragment.OnGroupSelectionListener {

    /**
     * These views are assigned by FavoritesActivity_ViewBinding, and onCreate uses them right
     * after setContentView.
     */
    @BindView(ViewIds.action_mode_buttons)
    public BottomNavigationView _actionModeButtons;
    @BindView(ViewIds.textview_empty)
    public TextView _emptyTextView;
    @BindView(ViewIds.recyclerview)
    public EmptyRecyclerView _recyclerView;
    /**
     * A single callback instance is passed to startSupportActionMode both by the selection
     * observer and by onRestoreInstanceState.
     */
    public final ActionModeCallback actionModeCallback = new ActionModeCallback();
    public FavoritesRecyclerViewAdapter adapter;
    /**
     * The field is non-null exactly between onCreateActionMode and onDestroyActionMode, and other
     * code reads it to tell whether action mode is showing.
     */
    public ActionMode actionMode;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Holds the apps picked in SelectApplicationsDialogFragment until a group is chosen or
     * created. It survives recreation as package names.
     */
    public ArrayList<AppInfo> selectedApplications;
    public GroupedAppsViewModel viewModel;

    /**
     * Shows the bottom operation buttons while selecting and hides them again when the mode ends.
     */
    public class ActionModeCallback implements ActionMode.Callback {

        ActionModeCallback() {
        }

        /**
         * Returning false tells the action mode that the menu was not changed, so nothing is
         * redrawn on prepare.
         */
        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // actionMode is nulled before the selection is cleared. The selection observer then
            // takes its refresh branch instead of calling actionMode.finish() on the mode that is
            // already ending.
            FavoritesActivity activity = FavoritesActivity.this;
            activity.actionMode = null;
            activity._actionModeButtons.setVisibility(View.GONE);
            activity.adapter.clearSelection();
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            FavoritesActivity activity = FavoritesActivity.this;

            if (menuItem.getItemId() == ViewIds.action_select_all) {
                // Only AppInfo rows are selected, and any other kind of row is skipped. Each
                // select call fires the selection observer, which refreshes the buttons and the
                // count.
                for (Object item : activity.adapter.items) {
                    if (item instanceof AppInfo) {
                        activity.adapter.select(item);
                    }
                }
                return true;
            }
            // Any other item is reported as not handled.
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            FavoritesActivity activity = FavoritesActivity.this;

            // The mode is stored before the buttons appear, so that the observer and
            // updateSelectionCount see the running mode.
            activity.actionMode = actionMode;
            activity._actionModeButtons.setVisibility(View.VISIBLE);
            activity.inflateMenuTinted(MenuIds.action_mode_favorites, menu);

            return true;
        }
    }

    /**
     * Removes a favorite when its row is swiped fully either way, and while it moves draws a red
     * background that fades in, a delete icon, a divider under the row and a shadow along its top.
     */
    public class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {
        private final ColorDrawable clearBackground;
        private final Drawable deleteIcon = ContextCompat.getDrawable(FavoritesActivity.this, DrawableIds.ic_delete_white_36dp);
        private final GradientDrawable shadowBackground;
        private final int shadowHeight;
        private final int iconMargin = ServiceUtils.dpToPx(FavoritesActivity.this, 16.0f);
        private final Paint paint = new Paint();

        SwipeToDeleteCallback() {
            // Drag flags of 0 turn off reordering, and only left and right swipes are allowed.
            super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            this.paint.setColor(ContextCompat.getColor(FavoritesActivity.this, ColorIds.divider));
            this.paint.setStrokeWidth(ServiceUtils.dpToPx(FavoritesActivity.this, 0.5f));
            this.paint.setStyle(Paint.Style.STROKE);
            this.clearBackground = new ColorDrawable(ContextCompat.getColor(FavoritesActivity.this, ColorIds.red_700));
            this.shadowBackground = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
                ContextCompat.getColor(FavoritesActivity.this, ColorIds.shadow_start_color),
                ContextCompat.getColor(FavoritesActivity.this, ColorIds.shadow_end_color)
            });
            this.shadowHeight = ServiceUtils.dpToPx(FavoritesActivity.this, 4.0f);
        }

        @Override
        public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

            // Get the item view.
            View itemView = viewHolder.itemView;

            // Scale the alpha from 170 upwards with the distance swiped, clamped to 0..255.
            int alpha;
            // The item's right edge serves as the width here. With getRight 1080 the half is 540:
            // a dX of 270 gives 0.5 × 85 + 170 = 212, and a dX of 540 or more reaches 255.
            alpha = (int) ((Math.abs(dX) / ((double) itemView.getRight() / 2)) * 85) + 170;
            if (alpha > 255) {
                alpha = 255;
            } else if (alpha < 0) {
                alpha = 0;
            }

            // This centres the icon vertically in the row. For example, top 200, height 168 and
            // icon 96 give an icon from 236 to 332.
            int iconTop = itemView.getTop() + (itemView.getHeight() - this.deleteIcon.getIntrinsicHeight()) / 2;
            int iconBottom = iconTop + this.deleteIcon.getIntrinsicHeight();

            this.clearBackground.setAlpha(alpha);
            this.deleteIcon.setAlpha(alpha);

            if (dX > 0) { // swiping to the right
                int iconLeft = itemView.getLeft() + this.iconMargin;
                int iconRight = iconLeft + this.deleteIcon.getIntrinsicWidth();

                int iconOffset = 0;

                // Until the gap is wide enough, the icon is shifted so it follows the row's moving
                // edge. For example, left 0, margin 40 and icon 96 give an icon at 40..136 and a
                // threshold of dX < 176. At dX 100 the offset is -76, so the icon ends at 60, one
                // margin behind the edge. From dX 176 on it stays at 40..136.
                if (itemView.getLeft() + (int) dX < this.iconMargin + iconRight) {
                    iconOffset = (int) dX - this.deleteIcon.getIntrinsicWidth() - this.iconMargin * 2;
                }

                this.deleteIcon.setBounds(iconLeft + iconOffset, iconTop,
                        iconRight + iconOffset, iconBottom);

                this.clearBackground.setBounds(itemView.getLeft(),
                        itemView.getTop(),
                        itemView.getLeft() + (int) dX,
                        itemView.getBottom());

                this.shadowBackground.setBounds(itemView.
                        getLeft(), itemView.getTop(),
                        itemView.getRight(),
                        itemView.getTop() + this.shadowHeight);
            } else if (dX < 0) { // swiping to the left
                // This mirrors the right swipe. With right 1080, margin 40 and icon 96, the icon
                // sits at 944..1040 and follows the edge while dX > -176. At dX -100 the offset is
                // 96 − 100 + 80 = 76, giving 1020..1116, one margin past the moved edge at 980.
                int iconLeft = itemView.getRight() - this.iconMargin - this.deleteIcon.getIntrinsicWidth();
                int iconRight = itemView.getRight() - this.iconMargin;

                int iconOffset = 0;

                if (itemView.getRight() + (int) dX > iconLeft - this.iconMargin) {
                    iconOffset = this.deleteIcon.getIntrinsicWidth() + (int) dX + this.iconMargin * 2;
                }

                this.deleteIcon.setBounds(iconLeft + iconOffset, iconTop,
                        iconRight + iconOffset, iconBottom);

                // The red strip fills the space the row has uncovered, from its moved right edge
                // to its resting right edge.
                this.clearBackground.setBounds(itemView.getRight() + (int) dX,
                        itemView.getTop(),
                        itemView.getRight(),
                        itemView.getBottom());

                this.shadowBackground.setBounds(itemView.
                        getLeft(), itemView.getTop(),
                        itemView.getRight(),
                        itemView.getTop() + this.shadowHeight);
            } else { // view is un-swiped.
                // Zero bounds keep the drawables from painting at the position left over from the
                // previous frame.
                this.clearBackground.setBounds(0, 0, 0, 0);
                this.deleteIcon.setBounds(0, 0, 0, 0);
                this.shadowBackground.setBounds(0, 0, 0, 0);
            }

            // The background is drawn first so that the icon lands on top of it.
            this.clearBackground.draw(canvas);
            this.deleteIcon.draw(canvas);

            // The divider is drawn only while the row is offset, one stroke width below its bottom
            // edge.
            if (dX != 0) {
                canvas.drawLine(itemView.getLeft(),
                        itemView.getBottom() + this.paint.getStrokeWidth(),
                        itemView.getRight(),
                        itemView.getBottom() + this.paint.getStrokeWidth(),
                        this.paint);
            }

            // The shadow is drawn last, over the background and the icon.
            this.shadowBackground.draw(canvas);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView,
                               RecyclerView.ViewHolder viewHolder,
                               RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
            AppInfo application = ServiceUtils.cast(AppInfo.class, FavoritesActivity.this.adapter.findItem(viewHolder.getBindingAdapterPosition()));

            // A row that yields no AppInfo, such as a row that is not an application, is left
            // alone.
            if (application == null) {
                return;
            }

            // The adapter is not touched here. The list changes only when the view model gets a
            // new application set, for example from onPackageChanged.
            ApplicationWatcher.getInstance().removePackage(application.info.packageName);
        }

        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Rows of view type 2 get no swipe directions, so they cannot be swiped.
            if (viewHolder.getItemViewType() == 2) {
                return 0;
            }
            return super.getSwipeDirs(recyclerView, viewHolder);
        }
    }

    public static void start(android.app.Activity activity) {
        activity.startActivity(new Intent(activity, FavoritesActivity.class));
    }

    @Override
    public String getLogTag() {
        return "FavoritesActivity";
    }

    @Override
    public void onResume() {
        // Data is set again only when the watcher already has applications. An empty collection
        // leaves the list as it is, and onLoadingChanged fills it when loading ends.
        super.onResume();

        Collection<AppInfo> applications = ApplicationWatcher.getInstance().getApplications();

        if (applications.size() > 0) {
            viewModel.setApps(applications);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_favorites);
        setNavigationEnabled(true);

        _actionModeButtons.setOnNavigationItemReselectedListener(this);
        _actionModeButtons.setOnNavigationItemSelectedListener(this);

        this.adapter = new FavoritesRecyclerViewAdapter();
        this.adapter.clickListener = this;
        // The empty view is shown in place of the list while the adapter has no items.
        _recyclerView.setAdapter(this.adapter);
        _recyclerView.setEmptyView(_emptyTextView);
        _recyclerView.setHasFixedSize(true);
        _recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.adapter.onAttachedToRecyclerView(this.getLogTag(), _recyclerView);
        // The first selection outside action mode starts it through startSupportActionMode. Emptying the
        // selection inside action mode calls actionMode.finish(). Every other change refreshes the
        // buttons and the count.
        this.adapter.getSelectionTracker().addObserver(new SelectionTracker.SelectionObserver<Long>() {
            @Override
            public void onSelectionChanged() {
                if (adapter.hasSelection() && actionMode == null) {
                    startSupportActionMode(actionModeCallback);
                    updateMenuItems();
                    updateSelectionCount();
                } else if (!adapter.hasSelection() && actionMode != null) {
                    actionMode.finish();
                } else {
                    updateMenuItems();
                    updateSelectionCount();
                }
            }
        });
        // The swipe callback reads this.adapter, so the helper is created after the adapter.
        this.itemTouchHelper = new ItemTouchHelper(new SwipeToDeleteCallback());
        this.itemTouchHelper.attachToRecyclerView(_recyclerView);
        this.viewModel = new ViewModelProvider(this).get(GroupedAppsViewModel.class);
        // The title shows the count of filtered apps, replacing the loading title set by
        // onLoadingChanged.
        this.viewModel.filteredApps.observe(this, apps -> {
            setTitle(ServiceUtils.formatString(this, StringIds.favorites_count, apps.size()));
            updateMenuItems();
            updateSelectionCount();
        });
        this.viewModel.groups.observe(this, groups -> {
            this.adapter.setItems(groups);

            // When no groups remain, detaching and reattaching the helper drops any swipe state it
            // still holds for rows that are gone.
            if (groups.size() <= 0 && _recyclerView != null) {
                this.itemTouchHelper.attachToRecyclerView(null);
                this.itemTouchHelper.attachToRecyclerView(_recyclerView);
            }
        });

        // The watcher's loading flag drives the progress dialog and, once loading has finished,
        // the first data load.
        ApplicationWatcher.getInstance().getLoadingLiveData().observe(this, this::onLoadingChanged);
        new ApplicationWatcher.Lifecycle(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // The mode itself is not saved, only a flag, and onRestoreInstanceState reopens the mode
        // from it.
        bundle.putBoolean("com.dalrimex.appmanager.extra.ACTION_MODE_ENABLED", this.actionMode != null);
        this.adapter.saveState(bundle);

        // The picked applications wait for the group dialog, which is restored with the activity.
        if (this.selectedApplications != null) {
            // Only package names are saved, and onRestoreInstanceState looks each one up again
            // through ApplicationWatcher.
            ArrayList<String> packageNames = new ArrayList<>(this.selectedApplications.size());
            for (AppInfo application : this.selectedApplications) {
                packageNames.add(application.info.packageName);
            }
            bundle.putStringArrayList("com.dalrimex.appmanager.extra.PACKAGES", packageNames);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);

        ArrayList<String> packageNames = inState.getStringArrayList("com.dalrimex.appmanager.extra.PACKAGES");
        if (packageNames != null) {
            this.selectedApplications = new ArrayList<>(packageNames.size());
            for (String packageName : packageNames) {
                // A package the watcher no longer knows is dropped from the restored list.
                AppInfo application = ApplicationWatcher.getInstance().getAppInfo(packageName);
                if (application != null) {
                    this.selectedApplications.add(application);
                }
            }
        }

        // The adapter's saved selection is restored only when action mode was on, and the mode is
        // then reopened for it.
        if (ServiceUtils.getBooleanValue(inState, "com.dalrimex.appmanager.extra.ACTION_MODE_ENABLED", false)) {
            this.adapter.restoreState(inState);
            startSupportActionMode(this.actionModeCallback);
            updateMenuItems();
            updateSelectionCount();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        inflateMenuTinted(MenuIds.menu_favorites, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This branch does not return, so after the rows are selected the id still falls through
        // to the later checks and to super.
        if (id == ViewIds.action_select_all) {
            for (Object listItem : this.adapter.items) {
                if (listItem instanceof AppInfo) {
                    this.adapter.select(listItem);
                }
            }
        }

        if (id == ViewIds.menu_add_to_favorites) {
            showDialog(new SelectApplicationsDialogFragment(), true);

            return true;
        }

        if (id == ViewIds.menu_manage_groups) {
            ManageGroupsActivity.start(this);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAddGroupClicked(BaseDialogFragment fragment) {
        // The new group's id comes back through onGroupAdded, which uses the same
        // selectedApplications.
        showDialog(AddGroupDialogFragment.newInstance(this), false);
    }

    @Override
    public void onApplicationsSelected(ArrayList<AppInfo> selectedApplications) {
        // An empty pick is ignored, and no group dialog is shown.
        if (selectedApplications.size() > 0) {
            this.selectedApplications = selectedApplications;
            showDialog(new SelectGroupDialogFragment(), false);
        }
    }

    @Override
    public void onRewarded() {
        applyPendingOperation();
    }

    public void onLoadingChanged(Boolean loading) {
        // The loading title stays until the filteredApps observer replaces it with the count.
        if (loading) {
            showProgressDialog(ResourceText.getText(this, StringIds.loading_applications));
            setTitle(ResourceText.getText(this, StringIds.loading_applications));
        } else {
            hideProgressDialog();
            this.viewModel.setApps(ApplicationWatcher.getInstance().getApplications());
        }
    }

    @Override
    public void onGroupAdded(BaseDialogFragment fragment, long groupId) {
        // A group id of zero or less means that no group was created, so nothing is added.
        if (groupId <= 0) {
            return;
        }

        // Each kept app is added to the new group by package name.
        for (AppInfo application : this.selectedApplications) {
            ApplicationWatcher.getInstance().addPackage(application.info.packageName, groupId);
        }
    }

    @Override
    public void onGroupSelected(BaseDialogFragment fragment, Group group) {
        // A null group means that nothing was chosen.
        if (group == null) {
            return;
        }

        for (AppInfo application : this.selectedApplications) {
            ApplicationWatcher.getInstance().addPackage(application.info.packageName, group.id);
        }
    }

    @Override
    public void onItemIdChanged(int position, long id) {
        Object item = this.adapter.getItem(position);

        if (!(item instanceof AppInfo)) {
            return;
        }

        AppInfo application = (AppInfo) item;

        if (this.actionMode == null) {
            ApplicationDetailsActivity.startForPackage(this, application.info.packageName);
        } else {
            this.adapter.select(item);
        }
    }

    @Override
    public void onPackageChanged(String packageName, PackageChange change) {
        this.viewModel.setApps(ApplicationWatcher.getInstance().getApplications());
    }

    // Start OperationActivity methods

    @Override
    public ArrayList<AppInfo> getSelectedApps() {
        ArrayList<Object> selectedItems = this.adapter.getSelectedItems();
        ArrayList<AppInfo> selectedApplications = new ArrayList<>(selectedItems.size());

        for (Object item : selectedItems) {
            if (!(item instanceof AppInfo)) {
                continue;
            }
            selectedApplications.add((AppInfo) item);
        }

        return selectedApplications;
    }

    @Override
    public void applyOperationTo(AppInfo application) {
        this.adapter.updateItem(application);
    }

    // End OperationActivity methods

    @Override
    public void onNavigationItemReselected(MenuItem item) {
        onOptionsItemSelected(item);
    }

    /**
     * Enable is on when any selected app is disabled, and Disable is on when any is enabled. The
     * other buttons need any selection at all. For example, one enabled and one disabled app turn
     * on every button, and the loop stops as soon as both kinds are found.
     */
    public final void updateMenuItems() {
        ArrayList<Object> adapterData = this.adapter.getSelectedItems();
        boolean itemsVisible = adapterData.size() > 0;
        boolean disabledItems = false;
        boolean enabledItems = false;

        for (Object item : adapterData) {
            if (!(item instanceof AppInfo)) {
                continue;
            }

            AppInfo application = (AppInfo) item;

            if (!disabledItems && !application.isEnabled()) {
                disabledItems = true;
            }

            if (!enabledItems && application.isEnabled()) {
                enabledItems = true;
            }

            if (disabledItems && enabledItems) {
                break;
            }
        }

        _actionModeButtons.getMenu().findItem(ViewIds.action_clear_data).setEnabled(itemsVisible);
        _actionModeButtons.getMenu().findItem(ViewIds.action_disable).setEnabled(enabledItems);
        _actionModeButtons.getMenu().findItem(ViewIds.action_enable).setEnabled(disabledItems);
        _actionModeButtons.getMenu().findItem(ViewIds.action_export).setEnabled(itemsVisible);
        _actionModeButtons.getMenu().findItem(ViewIds.action_uninstall).setEnabled(itemsVisible);
    }

    public final void updateSelectionCount() {
        // The selection count is shown as the action mode's title, so nothing is done outside the
        // mode.
        if (this.actionMode == null) {
            return;
        }

        this.actionMode.setTitle(String.valueOf(this.adapter.getSelectedItems().size()));
    }
}
