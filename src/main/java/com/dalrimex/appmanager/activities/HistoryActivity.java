package com.dalrimex.appmanager.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.internal.view.SupportMenu;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import butterknife.BindView;

import com.dalrimex.appmanager.adapters.OperationHistoryRecyclerViewAdapter;
import com.dalrimex.appmanager.models.ComponentType;
import com.dalrimex.appmanager.models.Operation;
import com.dalrimex.appmanager.services.ComponentOperationService;
import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;
import com.google.android.material.snackbar.Snackbar;

import app.base.BaseDialogFragment;
import app.callback.OnItemIdFilter;
import app.callback.OnItemIdListener;
import app.main.dialog.DialogFactory;
import app.licensing.LicenseChecker;
import app.logging.LogDispatcher;
import app.activities.BaseAdActivity;
import app.repository2.GroupEntry;
import app.repository2.GroupStore;
import app.lib.manager.history.HistoryDao;
import app.lib.manager.history.HistoryQuery;
import com.example.appmanager.models.BackupData;
import lib.common.core.operations.ComponentOperation;
import app.repository.ApplicationRepository;
import app.resource.ids.ColorIds;
import app.resource.ids.DrawableIds;
import app.resource.ids.LayoutResources;
import app.resource.ids.MenuIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.tasks.BackupTask;
import app.report.ServiceUtils;
import app.viewmodel.GroupListViewModel;
import app.text.ResourceText;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okio.BufferedSource;
import okio.Okio;

/**
 * A subclass of {@link BaseAdActivity} responsible for displaying a list of
 * all operations made to components.
 */

public final class HistoryActivity extends BaseAdActivity implements
		OnItemIdListener,
		OnItemIdFilter
{
	// ----------------------------------------
	// PUBLIC STATIC INNER CLASS: RestoreBackupTask
	// ----------------------------------------

	/**
	 * An {@link AsyncTask} that reads the operations from backup files and
	 * queues the supported ones.
	 */

	public static final class RestoreBackupTask extends AsyncTask
	{
		// ----------------------------------------
		// PUBLIC MEMBERS
		// ----------------------------------------

		/** The {@link HistoryActivity} that started the restore. */
		public final WeakReference<HistoryActivity> activityRef;

		// ----------------------------------------
		// PUBLIC CONSTRUCTORS
		// ----------------------------------------

		public RestoreBackupTask ( HistoryActivity activity )
		{
			// Set the reference.
			activityRef = new WeakReference<> ( activity );
		}

		// ----------------------------------------
		// OVERRIDDEN METHODS
		// ----------------------------------------

		@Override
		public Object doInBackground ( Object[] filePaths )
		{
			// Attempt to restore the backup.
			ArrayList<ComponentOperation> operations = null;
			// With no paths, operations stays null, and onPostExecute reports that as a restore
			// failure.
			if ( filePaths != null && filePaths.length > 0 )
			{
				// Iterate over each filepath.
				String filePath;
				// A list exists from here on. If every file is missing or unreadable, it stays
				// empty, and that is also reported as a failure.
				operations = new ArrayList<> ( );
				for ( Object path : filePaths )
				{
					// Build the file.
					filePath = ( String ) path;
					File backup = new File ( filePath );
					// Missing files are skipped without any message.
					if ( backup.exists ( ) )
					{
						// Build the source, it is always closed.
						try ( BufferedSource source = Okio.buffer ( Okio.source ( backup ) ) )
						{
							// Add the operations.
							operations.addAll ( ServiceUtils.readJson ( source, BackupData.class ).operations );
						}
						catch ( Exception e )
						{
							// A file that fails to read or parse is logged and skipped, and the
							// remaining files are still read. Its operations are added only after
							// a full parse, so a broken file contributes nothing.
							LogDispatcher.log (
									Log.INFO,
									"HistoryActivity",
									"An error occurred during restore",
									e
							);
						}
					}
				}
			}

			// Either null or a list that may be empty.
			return operations;
		}

		/**
		 * Runs on the main thread. If the activity is gone, the restored operations are dropped.
		 */
		@Override
		public void onPostExecute ( Object object )
		{
			// Cast the object.
			final ArrayList<ComponentOperation> operations = ( ArrayList<ComponentOperation> ) object;

			// Retrieve the activity.
			HistoryActivity activity = activityRef.get ( );
			// The weak reference is cleared once the activity is collected, so it must be checked
			// before use.
			if ( null != activity )
			{
				// Hide the progress dialog.
				activity.hideProgressDialog ( );

				// Check if we should process the operations.
				if ( operations != null && operations.size ( ) > 0 )
				{
					// Filter only supported operations.
					final ArrayList<ComponentOperation> toProcess = new ArrayList<> ( );
					// Operations for excluded packages are never restored, and only Disable and
					// Enable operations are queued.
					final Set<String> excludedList = ApplicationRepository.excludedPackages;
					for ( ComponentOperation operation : operations )
					{
						// Check if the package is excluded.
						if ( excludedList.contains ( operation.packageName ) )
							continue;

						// Check if the operation is disable or enable.
						if ( Operation.Disable.equals ( operation.operation ) ||
							 Operation.Enable.equals ( operation.operation ) )
							toProcess.add ( operation );
					}

					// Process the operations.
					if ( toProcess.size ( ) > 0 )
					{
						// Start the operations service.
						ComponentOperationService.startComponentOperations ( activity, toProcess );
					}
				}
				else
				{
					// Take a snackbar, it failed!
					final View view = activity.requireCoordinatorLayout ( );
					// Reached for a null or empty result only. A non-empty result whose entries
					// are all filtered out starts nothing and shows nothing.
					Snackbar.make (
							view,
							ResourceText.getText ( view.getContext ( ), StringIds.restore_failure ),
							Snackbar.LENGTH_LONG
					).show ( );
				}
			}
		}

		/**
		 * Runs on the main thread before the background work starts, and shows the progress dialog
		 * that onPostExecute hides.
		 */
		@Override
		public void onPreExecute ( )
		{
			// Retrieve the activity.
			HistoryActivity activity = activityRef.get ( );
			// Skipped if the activity was collected before the task started.
			if ( null != activity )
			{
				// Show the progress dialog.
				activity.showProgressDialog ( ResourceText.getText ( activity, StringIds.restoring ) );
			}
		}
	}

	// ----------------------------------------
	// PUBLIC INNER CLASS: SwipeToDeleteCallback
	// ----------------------------------------

	/**
	 * A {@link ItemTouchHelper.SimpleCallback} that adds the swipe
	 * to delete functionality.
	 */

	public class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback
	{
		// ----------------------------------------
		// PUBLIC MEMBERS
		// ----------------------------------------

		/** The delete {@link ColorDrawable} for the background. */
		public final ColorDrawable deleteBackground;
		/** The delete {@link Drawable} to render for the icon. */
		public final Drawable deleteIcon;
		/** The margin for the icon. */
		public final int iconMargin;
		/** The {@link GradientDrawable} for rendering a small gradient shadow. */
		public final GradientDrawable shadowDrawable;
		/** The height of the shadow drawable. */
		public final int shadowHeight;

		// ----------------------------------------
		// PUBLIC CONSTRUCTORS
		// ----------------------------------------

		/**
		 * Main constructor for the class.
		 */

		public SwipeToDeleteCallback ( )
		{
			// Pass through to super.
			super ( 0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT );

			// Instantiate the delete background.
			deleteBackground = new ColorDrawable (
					ContextCompat.getColor ( HistoryActivity.this, ColorIds.red_700 )
			);

			// Instantiate the delete icon.
			deleteIcon = ContextCompat.getDrawable ( HistoryActivity.this, DrawableIds.ic_delete_white_36dp );

			// Compute the icon margin.
			iconMargin = ServiceUtils.dpToPx ( HistoryActivity.this, 16.0F );

			// Get the shadow colors.
			final int[] shadowColors = {
					ContextCompat.getColor ( HistoryActivity.this, ColorIds.shadow_start_color ),
					ContextCompat.getColor ( HistoryActivity.this, ColorIds.shadow_end_color )
			};

			// Instantiate the shadow drawable.
			shadowDrawable = new GradientDrawable (
					GradientDrawable.Orientation.BOTTOM_TOP, shadowColors
			);

			// Compute the shadow height.
			shadowHeight = ServiceUtils.dpToPx ( HistoryActivity.this, 4.0F );
		}

		// ----------------------------------------
		// OVERRIDDEN METHODS
		// ----------------------------------------

		@Override
		public void onChildDraw ( Canvas canvas, RecyclerView recyclerView,
						 RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
						 boolean isCurrentlyActive )
		{
			// Pass through to super.
			super.onChildDraw ( canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive );

			// Retrieve the item view.
			View itemView = viewHolder.itemView;

			// Compute the alpha.
			final double absDX = Math.abs ( dX );
			// getRight is used as the width. Alpha rises from 170 at rest to 255 at half that
			// width. For example, width 1080 and dX 270 give 270 / 540 * 85 = 42, so alpha is 212.
			final double width = itemView.getRight ( );
			int alpha = ( int ) ( absDX / ( width / 2.0 ) * 85.0 ) + 170;

			// Restrict to 0->255 range.
			if ( alpha > 255 ) alpha = 255;
			else if ( alpha < 0 ) alpha = 0;

			// Get the delete icon offset.
			final int topOffset = itemView.getTop ( ) +
					( ( itemView.getHeight ( ) - deleteIcon.getIntrinsicHeight ( ) ) / 2 );
			// The icon is vertically centred in the row at its intrinsic height.
			final int bottomOffset = topOffset + deleteIcon.getIntrinsicHeight ( );

			// Background and icon fade in together as the swipe grows.
			deleteBackground.setAlpha ( alpha );
			deleteIcon.setAlpha ( alpha );

			// Compute which direction we are swiping.
			if ( dX > 0 )
			{
				// RIGHT SWIPE.
				final int left = itemView.getLeft ( ) + iconMargin;
				final int right = left + deleteIcon.getIntrinsicWidth ( );
				final int threshold = itemView.getLeft ( ) + iconMargin;
				// Until the swipe exposes the icon plus its margins, the icon is shifted left by a
				// negative offset so it slides in with the row. With margin 16 and icon width 96,
				// dX 50 gives an offset of -78 (icon at -62..34), and from dX 128 on the offset is
				// 0 (icon at 16..112).
				final int rightOffset = itemView.getLeft ( ) + ( int ) dX < iconMargin + right ?
						( int ) dX - deleteIcon.getIntrinsicWidth ( ) - ( iconMargin * 2 ) : 0;

				deleteIcon.setBounds (
						threshold + rightOffset,
						topOffset,
						right + rightOffset,
						bottomOffset
				);
				deleteBackground.setBounds (
						itemView.getLeft ( ),
						itemView.getTop ( ),
						itemView.getLeft ( ) + ( int ) dX,
						itemView.getBottom ( )
				);
				shadowDrawable.setBounds (
						itemView.getLeft ( ),
						itemView.getTop ( ),
						itemView.getRight ( ),
						itemView.getTop ( ) + shadowHeight
				);
			}
			else if ( dX < 0 )
			{
				// LEFT SWIPE.
				final int left = ( itemView.getRight ( ) - iconMargin ) - deleteIcon.getIntrinsicWidth ( );
				final int right = itemView.getRight ( ) - iconMargin;
				// This mirrors the right-swipe case: a positive offset keeps the icon off the
				// right edge until it is exposed. With margin 16 and icon width 96, dX -50 gives
				// an offset of 78, and from dX -128 on the offset is 0.
				final int leftOffset = itemView.getRight ( ) + ( int ) dX > left - iconMargin ?
						deleteIcon.getIntrinsicWidth ( ) + ( int ) dX + ( iconMargin * 2 ) : 0;

				deleteIcon.setBounds (
						left + leftOffset,
						topOffset,
						right + leftOffset,
						bottomOffset
				);
				// The background covers only the uncovered strip between the row's new right edge
				// and its original right edge.
				deleteBackground.setBounds (
						itemView.getRight ( ) + ( int ) dX,
						itemView.getTop ( ),
						itemView.getRight ( ),
						itemView.getBottom ( )
				);
				// The shadow is a strip shadowHeight tall along the top of the row, in both swipe
				// directions.
				shadowDrawable.setBounds (
						itemView.getLeft ( ),
						itemView.getTop ( ),
						itemView.getRight ( ),
						itemView.getTop ( ) + shadowHeight
				);
			}
			else
			{
				// NO SWIPE.
				deleteBackground.setBounds ( 0, 0, 0, 0 );
				// With zero bounds nothing is painted, and bounds left over from an earlier swipe
				// cannot show when the row is at rest.
				deleteIcon.setBounds ( 0, 0, 0, 0 );
				shadowDrawable.setBounds ( 0, 0, 0, 0 );
			}

			// Draw on the canvas.
			deleteBackground.draw ( canvas );
			deleteIcon.draw ( canvas );
			// The shadow is drawn last, so it sits over the background.
			shadowDrawable.draw ( canvas );
		}

		/**
		 * Drag directions are 0 in the constructor, so this is never used to reorder rows.
		 */
		@Override
		public boolean onMove (
				RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
				RecyclerView.ViewHolder target )
		{
			// Moving is not supported.
			return false;
		}

		@Override
		public void onSwiped ( RecyclerView.ViewHolder viewHolder, int direction )
		{
			// Retrieve the history entry.
			final int position = viewHolder.getAdapterPosition ( );
			// Returns without deleting if no entry is found at the swiped position.
			final GroupEntry entry = ( GroupEntry ) adapter.getItem ( position );
			if ( null == entry ) return;

			// Delete the entry and keep it for a possible undo.
			final GroupListViewModel model = viewModel;
			// The delete and the stored undo entry change together under the model lock, which
			// undoDelete also takes. Only one entry is kept, so a second swipe replaces the first
			// and only the latest delete can be undone.
			synchronized ( model.lock )
			{
				final GroupStore store = model.store;
				final Long[] ids = { entry.id };
				new GroupStore.DeleteTask ( store.dao ).execute ( ids );
				model.deletedEntry = entry;
			}

			// Inform the user.
			final HistoryActivity activity = HistoryActivity.this;
			final Snackbar snackbar = Snackbar.make (
					activity._rootLayout, StringIds.history_deleted,
					Snackbar.LENGTH_LONG
			);
			// The undo action re-inserts model.deletedEntry through undoDelete.
			snackbar.setAction ( StringIds.undo, view -> activity.undoDelete ( view ) );
			snackbar.show ( );
		}
	}

	// ----------------------------------------
	// REFERENCE VIEW MEMBERS
	// ----------------------------------------

	/** The {@link TextView} to display when there is no history. */
	@BindView ( ViewIds.textview_empty )
	public TextView _emptyTextView;

	/** The {@link EmptyRecyclerView} that displays operations made. */
	@BindView ( ViewIds.recyclerview )
	public EmptyRecyclerView _recyclerView;

	// ----------------------------------------
	// PUBLIC MEMBERS
	// ----------------------------------------

	/** {@link OperationHistoryRecyclerViewAdapter} for the {@link EmptyRecyclerView}. */
	public OperationHistoryRecyclerViewAdapter adapter;
	/** The {@link GroupListViewModel} holding the operation history. */
	public GroupListViewModel viewModel;
	/** The {@link ItemTouchHelper} for handling swipe to delete. */
	public ItemTouchHelper itemTouchHelper;

	// ----------------------------------------
	// PUBLIC METHODS
	// ----------------------------------------

	/**
	 * Launches the instance of {@link HistoryActivity}.
	 *
	 * @param context The {@link Activity} to launch from.
	 */

	public static void start ( final Activity context )
	{
		// Start the activity.
		context.startActivity ( new Intent ( context, HistoryActivity.class ) );
	}

	// ----------------------------------------
	// OVERRIDDEN METHODS
	// ----------------------------------------

	@Override
	public void onRewarded ( )
	{
		// Continue with the pending operation.
		clearPendingOperation ( );
	}

	@Override
	public String getLogTag ( )
	{
		return "HistoryActivity";
	}

	@Override
	public boolean test ( int position, long itemId )
	{
		// Check if the operation should be processed.
		GroupEntry operation = ( GroupEntry ) adapter.getItem ( position );
		// Only Disable and Enable entries can be replayed. For anything else this returns false
		// and leaves the item unhandled.
		if ( null != operation && ( Operation.Disable.equals ( operation.operation ) || Operation.Enable.equals ( operation.operation ) ) )
		{
			// Instantiate the pending operation.
			ComponentOperation pendingOperation = new ComponentOperation ( operation );
			// The offered action is the opposite of the recorded one: a logged Disable is offered
			// as Enable, and vice versa.
			pendingOperation.operation = Operation.Disable.equals ( operation.operation ) ? Operation.Enable : Operation.Disable;

			// Assign the pending operation.
			HistoryActivity.this.pendingOperation = pendingOperation;

			// Assemble the confirmation dialog.
			BaseDialogFragment dialog = DialogFactory.create (
					13, ServiceUtils.formatString (
							HistoryActivity.this,
							StringIds.key_value,
							pendingOperation.operation.getDisplayName ( HistoryActivity.this ),
							ComponentType.Application.equals ( pendingOperation.componentType ) ?
									pendingOperation.applicationLabel : pendingOperation.componentName
					) + "?", null, ResourceText.getText ( HistoryActivity.this,
							StringIds.yes ), null, ResourceText.getText ( HistoryActivity.this,
							StringIds.no ), false
			);

			// Show the dialog.
			showDialog ( dialog, false );

			// The dialog id 13 used here must match the check in onDialogClicked, or the answer
			// falls through to super.
			return true;
		}

		return false;
	}

	/**
	 * Request code 54980 must match the one passed to FilePickerActivity.start for menu_restore. A
	 * resultCode of -1 is Activity.RESULT_OK.
	 */
	@Override
	public void onActivityResult ( int requestCode, int resultCode, Intent data )
	{
		// Confirm the request code and result code.
		if ( 54980 == requestCode && Activity.RESULT_OK == resultCode && data != null )
		{
			// Obtain the filepath.
			String filePath = ServiceUtils.getStringExtra ( data, "com.dalrimex.appmanager.extra.FILE" );
			// An empty path starts no restore. super is called in every case.
			if ( !ServiceUtils.isEmpty ( filePath ) )
			{
				// Queue the filepath to the restore task.
				new RestoreBackupTask ( this ).execute ( new String[] { filePath } );
			}
		}

		// Pass through to super.
		super.onActivityResult ( requestCode, resultCode, data );
	}

	@Override
	public void onCreate ( Bundle savedInstanceState )
	{
		// Pass through to super.
		super.onCreate ( savedInstanceState );

		// Set the content view.
		setContentView ( LayoutResources.activity_history );

		// Enable the navigation.
		setNavigationEnabled ( true );

		// Instantiate the history adapter.
		adapter = new OperationHistoryRecyclerViewAdapter ( this );
		adapter.clickListener = this;
		adapter.longClickListener = this;

		// Set the recycler view.
		_recyclerView.setAdapter ( adapter );
		// The empty view is the text shown while the adapter has no items.
		_recyclerView.setEmptyView ( _emptyTextView );
		_recyclerView.setHasFixedSize ( true );
		_recyclerView.setLayoutManager ( new LinearLayoutManager ( getApplicationContext ( ) ) );

		// The touch helper allows swiping in both directions, and either direction deletes.
		itemTouchHelper = new ItemTouchHelper ( new SwipeToDeleteCallback ( ) );
		itemTouchHelper.attachToRecyclerView ( _recyclerView );

		// The view model comes from ViewModelProvider, so it belongs to this activity's ViewModel
		// store and keeps the deleted entry and lock across configuration changes.
		viewModel = new ViewModelProvider ( this ).get ( GroupListViewModel.class );

		// Select the history source; without a package name all entries are used.
		LiveData liveData;
		if ( ServiceUtils.isEmpty ( null ) )
		{
			liveData = viewModel.store.allEntries;
		}
		else
		{
			HistoryDao dao = ( HistoryDao ) viewModel.store.dao;
			RoomSQLiteQuery query = RoomSQLiteQuery.acquire ( "select * from operation_history where `packageName` = ? order by date desc", 1 );
			query.bindNull ( 1 );
			liveData = dao.database.getInvalidationTracker ( ).createLiveData (
					new String[] { "operation_history" }, false, new HistoryQuery ( dao, query )
			);
		}
		viewModel.items = liveData;
		// The observer is tied to this activity's lifecycle, so updates arrive only while it is
		// active and stop when it is destroyed.
		viewModel.items.observe ( this, this::updateOperations );
	}

	@Override
	public boolean onCreateOptionsMenu ( Menu menu )
	{
		// Inflate the option menu.
		inflateMenuTinted ( MenuIds.menu_history, menu );

		// Enable the group dividers.
		if ( menu instanceof SupportMenu )
			( ( SupportMenu ) menu ).setGroupDividerEnabled ( true );
		else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P )
			menu.setGroupDividerEnabled ( true );

		// Group dividers are turned on through SupportMenu where available, otherwise only on API
		// 28 (P) and above.
		return super.onCreateOptionsMenu ( menu );
	}

	@Override
	public boolean onOptionsItemSelected ( MenuItem item )
	{
		// Retrieve the action.
		final long action = item.getItemId ( );

		// Check if we are backing up.
		if ( ViewIds.menu_backup == action )
		{
			// Log the event.
			ServiceUtils.logEvent ( this, "menu_click", "source", "menu_backup" );

			// Check whether we're licensed.
			if ( !LicenseChecker.isLicensed ( ) )
			{
				// We need to launch the confirm dialog.
				showConfirmDialog ( false, "backup" );
			}
			else
			{
				// Queue the backup.
				new BackupTask ( this ).execute ( viewModel.items.getValue ( ).toArray ( new GroupEntry[] { } ) );
			}

			// Unlicensed users get the confirm dialog instead of a backup.
			return true;
		}

		// Check if we are clearing the history.
		if ( ViewIds.menu_clear_history == action )
		{
			// Log the event.
			ServiceUtils.logEvent ( this, "menu_click", "source", "menu_clear_history" );

			// Clear the operations.
			final GroupStore store = viewModel.store;
			// Clearing removes every entry and, unlike a swipe, keeps nothing for undo.
			new GroupStore.ClearTask ( store.dao ).execute ( new Void[0] );

			return true;
		}

		// Check if we are restoring a backup.
		if ( ViewIds.menu_restore == action )
		{
			// Log the event.
			ServiceUtils.logEvent ( this, "menu_click", "source", "menu_restore" );

			// Check whether we're licensed.
			if ( !LicenseChecker.isLicensed ( ) )
			{
				// We need to launch the confirm dialog.
				showConfirmDialog ( false, "restore" );
			}
			else
			{
				// Queue the backup restore task.
				FilePickerActivity.start (
						this, 54980,
						ResourceText.getText ( this, StringIds.restore )
				);
			}

			// The file picker result returns through onActivityResult with request code 54980.
			return true;
		}

		// Pass through to super.
		return super.onOptionsItemSelected ( item );
	}

	// ----------------------------------------
	// CALLBACK METHODS
	// ----------------------------------------

	@Override
	public void onItemIdChanged ( int position, long id )
	{
		// Retrieve the operation entry.
		final GroupEntry entry = ( GroupEntry ) adapter.getItem ( position );
		if ( null == entry ) return;

		// Open the application details.
		ApplicationDetailsActivity.startForComponent ( this, entry );
	}

	@Override
	public void onDialogClicked ( BaseDialogFragment baseDialogFragment, int result )
	{
		// Confirm this is the confirmation dialog.
		if ( baseDialogFragment.dialogId == 13 )
		{
			// Check if the operation was confirmed.
			final ComponentOperation pendingOperation = this.pendingOperation;
			// Both a -1 result and a stored pending operation are required. For an unlicensed
			// user, application-level operations route to the confirm dialog instead of running.
			if ( DialogInterface.BUTTON_POSITIVE == result && pendingOperation != null )
			{
				// Check if we need to show the confirm dialog.
				if ( !LicenseChecker.isLicensed ( ) &&
					 ComponentType.Application.equals ( pendingOperation.componentType ) )
				{
					// We need to launch the confirm dialog.
					showConfirmDialog ( true, Operation.Disable.equals ( pendingOperation.operation ) ?
							"disable" : "enable" );
				}
				else
				{
					// This is the same call onRewarded makes once the confirm dialog is accepted.
					clearPendingOperation ( );
				}
			}
		}
		else
		{
			// Pass through to super.
			super.onDialogClicked ( baseDialogFragment, result );
		}
	}

	/**
	 * Restores the most recently deleted history entry.
	 */

	public void undoDelete ( View view )
	{
		final GroupListViewModel model = viewModel;
		synchronized ( model.lock )
		{
			// deletedEntry is cleared after re-inserting, so a repeated tap on undo inserts
			// nothing more.
			if ( model.deletedEntry != null )
			{
				final GroupStore store = model.store;
				final GroupEntry[] entries = { model.deletedEntry };
				new GroupStore.InsertTask ( store.dao ).execute ( entries );
				model.deletedEntry = null;
			}
		}
	}

	/**
	 * Updates the {@link List} of {@link GroupEntry}'s displaying to the user.
	 *
	 * @param entries The {@link List} that holds the {@link GroupEntry}'s to display.
	 */

	public final void updateOperations ( final List<GroupEntry> entries )
	{
		// Swap the entries.
		adapter.setItems ( entries );

		// Check if the entries are empty.
		if ( entries.size ( ) <= 0 )
		{
			// Detach, then re-attach the touch helper.
			itemTouchHelper.attachToRecyclerView ( null );
			// attachToRecyclerView returns early for the view it is already attached to, so it
			// must be detached with null first for the re-attach to take effect.
			itemTouchHelper.attachToRecyclerView ( _recyclerView );
		}
	}
}
