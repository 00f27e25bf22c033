/*
 * Lists package groups from GroupEditViewModel in a RecyclerView, opens an edit dialog when a row
 * is tapped and deletes a group when a row is swiped sideways. The view model's groups LiveData
 * feeds showGroups, which hands each list to the adapter. Deletes and undo go to the view model
 * instead of the adapter. A swipe starts a DeleteTask and records the group in the view model
 * under its lock, and the snackbar's Undo calls restoreDeleted. SwipeCallback draws the red
 * background, delete icon, divider and shadow behind a row while it moves.
 */
package com.dalrimex.appmanager.activities;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalrimex.appmanager.adapters.ManageGroupsRecyclerViewAdapter;
import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;
import com.google.android.material.snackbar.Snackbar;

import app.callback.OnItemIdListener;
import app.activities.AuthenticatedActivity;
import app.dialogs.EditGroupDialogFragment;
import app.repository2.Group;
import app.repository2.GroupRepository;
import app.report.ServiceUtils;
import app.resource.ids.ColorIds;
import app.resource.ids.DrawableIds;
import app.resource.ids.LayoutResources;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.viewmodel.GroupEditViewModel;
import app.text.ResourceText;

import java.util.List;

/**
 * Activity which manages the creation and modification of package groups.
 *
 * @see AuthenticatedActivity
 */
public final class ManageGroupsActivity extends AuthenticatedActivity implements
    OnItemIdListener
{

    /**
     * Attached in onCreate and re-attached by showGroups whenever the list becomes empty.
     */
    public ItemTouchHelper itemTouchHelper;

    @BindView(ViewIds.textview_empty)
    public TextView _emptyTextView;
    @BindView(ViewIds.recyclerview)
    public EmptyRecyclerView _recyclerView;

    public ManageGroupsRecyclerViewAdapter groupsAdapter;
    public GroupEditViewModel viewModel;

    /**
     * Plain explicit intent; no extras are needed because all data comes from the view model.
     */
    public static void start(android.app.Activity activity) {
        activity.startActivity(new Intent(activity, ManageGroupsActivity.class));
    }

    @Override
    public String getLogTag() {
        return ManageGroupsActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_manage_groups);
        setNavigationEnabled(true);

        this.groupsAdapter = new ManageGroupsRecyclerViewAdapter();
        // Routes row taps to onItemIdChanged with the row's position and id.
        this.groupsAdapter.clickListener = this;

        _recyclerView.setAdapter(this.groupsAdapter);
        // EmptyRecyclerView shows _emptyTextView in place of the list while the adapter has no
        // items.
        _recyclerView.setEmptyView(_emptyTextView);
        _recyclerView.setHasFixedSize(true);
        _recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        this.itemTouchHelper = new ItemTouchHelper(new SwipeCallback());
        this.itemTouchHelper.attachToRecyclerView(_recyclerView);

        // showGroups receives every group list published by viewModel.groups, with this activity
        // passed as owner.
        this.viewModel = new ViewModelProvider(this).get(GroupEditViewModel.class);

        // observe is bound to this activity's lifecycle, so updates stop once it is destroyed and
        // no manual unsubscribe is needed.
        this.viewModel.groups.observe(this, this::showGroups);
    }

    /**
     * Undo action of the delete snackbar; the view model puts back the group kept in deletedGroup.
     */
    public void undoDelete(View v) {
        this.viewModel.restoreDeleted();
    }

    public final void showGroups(List<Group> groups) {
        this.groupsAdapter.setItems(groups);
        // Detaching and re-attaching the helper clears any swipe state it still held for a row
        // that no longer exists, such as the last group just swiped away.
        if (groups.size() <= 0) {
            this.itemTouchHelper.attachToRecyclerView(null);
            this.itemTouchHelper.attachToRecyclerView(_recyclerView);
        }
    }

    /**
     * Nothing opens when the adapter has no item at position. The edit dialog gets dialog id 1, the
     * group's current name as text, and the group's id.
     */
    @Override
    public void onItemIdChanged(int position, long id) {
        final Group group = this.groupsAdapter.getItem(position);
        if (group == null) {
            return;
        }
        final EditGroupDialogFragment dialog = new EditGroupDialogFragment();
        final Bundle args = new Bundle();
        args.putInt("com.dalrimex.dialogs.extra.DIALOG_ID", 1);
        args.putString("com.dalrimex.app.extra.HINT", ResourceText.getText(this, StringIds.enter_name));
        args.putString("com.dalrimex.dialogs.extra.TITLE", ResourceText.getText(this, StringIds.edit_group));
        args.putString("com.dalrimex.app.extra.TEXT", group.name);
        args.putLong("com.dalrimex.appmanager.extra.ID", group.id);
        dialog.setArguments(args);
        this.showDialog(dialog, false);
    }

    /**
     * Swipe-to-delete handler: left or right removes the row, and onChildDraw paints what shows
     * behind it while it moves.
     */
    public class SwipeCallback extends ItemTouchHelper.SimpleCallback {

        public final ColorDrawable background;

        public final Drawable deleteIcon;

        public final GradientDrawable shadowDrawable;

        /**
         * Gap between the icon and the row's side edge, and between the icon and the swipe edge
         * once the icon starts to follow it.
         */
        public final int iconMargin;

        public final int shadowHeight;

        public final Paint paint = new Paint();

        public SwipeCallback() {
            // Swipe in both horizontal directions, no dragging
            super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);

            this.background = new ColorDrawable(ContextCompat.getColor(ManageGroupsActivity.this, ColorIds.red_700));
            this.paint.setColor(ContextCompat.getColor(ManageGroupsActivity.this, ColorIds.divider));
            // Divider stroke width; onChildDraw also uses it to push the divider line just below
            // the row.
            this.paint.setStrokeWidth(ServiceUtils.dpToPx(ManageGroupsActivity.this, 0.5f));
            this.paint.setStyle(Paint.Style.STROKE);
            this.deleteIcon = ContextCompat.getDrawable(ManageGroupsActivity.this, DrawableIds.ic_delete_white);
            this.iconMargin = ServiceUtils.dpToPx(ManageGroupsActivity.this, 16.0f);

            final int[] colors = { ContextCompat.getColor(ManageGroupsActivity.this, ColorIds.shadow_start_color), ContextCompat.getColor(ManageGroupsActivity.this, ColorIds.shadow_end_color) };

            this.shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
            // Height of the shadow strip drawn along the top of a swiped row.
            this.shadowHeight = ServiceUtils.dpToPx(ManageGroupsActivity.this, 4.0f);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Never called in practice, because drag directions are 0 in the constructor.
            return false;
        }

        /**
         * The delete task and deletedGroup are set inside one block on viewModel.lock, so other
         * holders of the lock see both or neither. A null item means nothing is deleted.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            final Group group = groupsAdapter.getItem(viewHolder.getBindingAdapterPosition());
            if (group == null) {
                return;
            }
            // Delete the selected group
            synchronized (viewModel.lock) {
                final GroupRepository repository = viewModel.groupRepository;
                final Long[] ids = { group.id };
                new GroupRepository.DeleteTask(repository.groupDao).execute(ids);
                viewModel.deletedGroup = group;
            }

            // The Undo action keeps the snackbar open for LENGTH_LONG; after it closes, the group
            // kept in deletedGroup stays in the view model for a later undo call.
            final Snackbar snackbar = Snackbar.make(_rootLayout, StringIds.group_deleted, Snackbar.LENGTH_LONG);
            snackbar.setAction(
                StringIds.undo, v -> undoDelete(v)
            );
            snackbar.show();
        }

        @Override
        public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

            final View item = viewHolder.itemView;

            // Opacity rises with swipe distance, measured against half the row's right edge.
            // Example: right = 1080 and dX = 270 give 0.5, so alpha = 42 + 170 = 212; from dX =
            // 540 on the value reaches 255 and is capped there.
            final double offsetPercent = Math.abs(dX) / ((double) item.getRight() / 2.0d);
            int bgAlpha = (int) (85.0d * offsetPercent) + 170;

            if (bgAlpha > 255) {
                bgAlpha = 255;
            } else if (bgAlpha < 0) {
                bgAlpha = 0;
            }

            final int itemHeight = item.getHeight();
            final int itemTop = item.getTop();
            // Top gap that centres the icon vertically; for a 72 px row and a 24 px icon it is 24
            // px.
            final int iconHalfHeight = (itemHeight - deleteIcon.getIntrinsicHeight()) / 2;
            final int iconTop = itemTop + iconHalfHeight;
            final int iconBottom = iconTop + deleteIcon.getIntrinsicHeight();

            this.background.setAlpha(bgAlpha);
            this.deleteIcon.setAlpha(bgAlpha);

            if (dX > 0) {
                final int itemLeft = item.getLeft();

                final int iconLeft = itemLeft + this.iconMargin;
                int iconRight = iconLeft + this.deleteIcon.getIntrinsicWidth();

                // Move the icon along with the swipe once the swiped area gets too narrow for it
                int iconOffset = 0;
                final int swipeEdge = item.getLeft() + (int) dX;

                // Once the revealed strip is narrower than the icon plus two margins, the icon
                // slides with the edge, its right side a margin inside it. Example: left 0, margin
                // 16, icon 24, dX 30: 30 < 56, offset = 30 − 24 − 32 = −26, icon spans −10 to 14.
                if (swipeEdge < iconRight + iconMargin) {
                    iconOffset = (int) dX - deleteIcon.getIntrinsicWidth() - (2 * iconMargin);
                }
                deleteIcon.setBounds(iconOffset + iconLeft, iconTop,
                                     iconRight + iconOffset,
                                     iconBottom);
                // The red strip covers only the revealed part, from the left edge to the swipe
                // edge.
                background.setBounds(itemLeft, item.getTop(),
                                     item.getLeft() + (int) dX,
                                     item.getBottom());
                shadowDrawable.setBounds(itemLeft,
                                         item.getTop(),
                                         item.getRight(),
                                         item.getTop() + shadowHeight);
            } else if (dX < 0) {
                final int itemRight = item.getRight();

                int iconLeft = itemRight - this.iconMargin - this.deleteIcon.getIntrinsicWidth();
                int iconRight = itemRight - this.iconMargin;

                int iconOffset = 0;

                // Mirror of the right swipe: the icon's left side sits a margin inside the swipe
                // edge until the strip is wide enough. Example: right 1080, dX −30: 1050 > 1024,
                // offset = 24 − 30 + 32 = 26, icon spans 1066 to 1090.
                if (item.getRight() + (int) dX > iconLeft - this.iconMargin) {
                    iconOffset = this.deleteIcon.getIntrinsicWidth() + (int) dX + this.iconMargin * 2;
                }
                this.deleteIcon.setBounds(iconLeft + iconOffset, iconTop, iconRight + iconOffset, iconBottom);

                this.background.setBounds(item.getRight() + (int) dX,
                                          item.getTop(),
                                          itemRight,
                                          item.getBottom());
                this.shadowDrawable.setBounds(item.getLeft(),
                                              item.getTop(),
                                              item.getRight(),
                                              item.getTop() + shadowHeight);
            } else {
                // Empty bounds so nothing shows behind a row at rest.
                this.background.setBounds(0, 0, 0, 0);
                this.deleteIcon.setBounds(0, 0, 0, 0);
                this.shadowDrawable.setBounds(0, 0, 0, 0);
            }
            this.background.draw(canvas);
            this.deleteIcon.draw(canvas);

            // Divider under the row, shifted down by one stroke width, drawn only while the row is
            // displaced.
            if (dX != 0) {
                canvas.drawLine(item.getLeft(),
                                item.getBottom() + this.paint.getStrokeWidth(),
                                item.getRight(),
                                item.getBottom() + this.paint.getStrokeWidth(),
                                paint);
            }
            // Drawn last so the top shadow lies over the background and the icon; the gradient
            // runs from the bottom up, 4 dp tall.
            this.shadowDrawable.draw(canvas);
        }
    }
}
