/*
 * Tests the file manager and the file picker against a small tree that is written under the app's
 * external files directory before each test: two files, plus a subdirectory holding one more file.
 * The helpers find the fragment in the primary_content container and lay out its RecyclerView at a
 * fixed size, so that every row exists as a child. Rows are then read or tapped by the file name
 * they show. The tests cover opening the manager from settings and browsing, a selection that
 * survives recreation and is shared, deletion followed by the list catching up, the picker's
 * result, and both screens closing when storage is removed.
 */
package com.dalrimex.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrimex.appmanager.activities.FilePickerActivity;
import com.dalrimex.appmanager.activities.ManageFilesActivity;
import com.dalrimex.appmanager.activities.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.resource.ids.ViewIds;

/** Managing the app's files, and picking one. */
public class FilesTest extends AppTest {
	/**
	 * The external files directory, fetched anew by createFiles; titles and picker results are
	 * compared against its absolute path.
	 */
	private File root;

	@Before
	public void createFiles() throws IOException {
		// Mounted here so the screens find storage; bothScreensCloseWithoutExternalStorage
		// overrides this to removed after the files have been written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		write(new File(root, "b.txt"));
		write(new File(root, "A.png"));
		// The nested path makes write create the backups subdirectory, which gives every listing
		// one directory entry.
		write(new File(root, "backups/old.json"));
	}

	/**
	 * Creates any missing parent directories, then writes the file's own name as its content; an
	 * existing file is overwritten, so running this twice is harmless.
	 */
	private static void write(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(file.getName());
		}
	}

	private static RecyclerView list(FragmentActivity activity) {
		final Fragment fragment = activity.getSupportFragmentManager().findFragmentById(ViewIds.primary_content);
		final RecyclerView list = fragment.requireView().findViewById(ViewIds.recyclerview);
		// getChildCount only counts rows that have been laid out, so the list is measured and laid
		// out at exactly 480x2000 px on every call. That height fits every row of these small
		// directories, so child indices match list positions.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list;
	}

	/** The names the list shows, in order. */
	private static List<String> names(FragmentActivity activity) {
		final RecyclerView list = list(activity);
		final List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Every row is expected to carry a textview_filename view; rows are read in child
			// order, which is display order.
			names.add(((TextView) list.getChildAt(i).findViewById(ViewIds.textview_filename)).getText().toString());
		}
		return names;
	}

	private static View row(FragmentActivity activity, String name) {
		// The index from names is also the child index, because list lays the view out the same
		// way on each call; an absent name fails the test with its name in the message.
		final int index = names(activity).indexOf(name);
		assertTrue("no row " + name, index >= 0);
		return list(activity).getChildAt(index);
	}

	private static void tap(FragmentActivity activity, String name) {
		row(activity, name).performClick();
		idle();
	}

	/** Adds a file to the selection in action mode, by a tap on its icon. */
	private static void tapIcon(FragmentActivity activity, String name) {
		row(activity, name).findViewById(ViewIds.imageview_filetype).performClick();
		idle();
	}

	/**
	 * The manage-files screen shows the directory it is browsing, as an absolute path, in the
	 * action bar title.
	 */
	private static String title(ManageFilesActivity activity) {
		return activity.getSupportActionBar().getTitle().toString();
	}

	@Test
	public void manageFilesOpensFromSettingsAndBrowses() {
		final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		idle();
		SettingsTest.click(SettingsTest.screen(settings), "Manage files");
		final Intent started = shadowOf(settings).getNextStartedActivity();
		final ManageFilesActivity activity = Robolectric.buildActivity(ManageFilesActivity.class, started).setup().get();
		idle();
		assertEquals(root.getAbsolutePath(), title(activity));
		// Directories come before files: "backups" precedes "A.png" even though 'A' sorts before
		// 'b'.
		assertEquals(List.of("backups", "A.png", "b.txt"), names(activity));

		tap(activity, "backups");
		assertEquals(new File(root, "backups").getAbsolutePath(), title(activity));
		assertEquals(List.of("old.json"), names(activity));
		// Back goes up to the parent directory instead of only finishing, which the restored
		// listing shows.
		activity.onBackPressed();
		idle();
		assertEquals(List.of("backups", "A.png", "b.txt"), names(activity));
	}

	@Test
	public void selectedFilesAreSharedAfterARotation() {
		// The controller is kept so that recreate can rebuild the activity; controller.get()
		// returns the new instance afterwards, which is why the activity is fetched again below.
		final ActivityController<ManageFilesActivity> controller = Robolectric.buildActivity(ManageFilesActivity.class).setup();
		idle();
		// A plain tap on a file row starts action mode with that file selected, which shows the
		// action buttons; tapIcon then adds a second file.
		tap(controller.get(), "b.txt");
		assertEquals(View.VISIBLE, controller.get()._actionModeButtons.getVisibility());
		tapIcon(controller.get(), "A.png");
		controller.recreate();
		idle();
		final ManageFilesActivity activity = controller.get();
		// The action mode title counts the selection, so "2" proves both files stayed selected
		// across recreation.
		assertEquals("2", activity.actionMode.getTitle().toString());

		// Sharing starts a chooser that wraps ACTION_SEND_MULTIPLE with content URIs under the
		// app's files authority; the first stream is b.txt, the first file selected.
		activity._actionModeButtons.findViewById(ViewIds.action_share).performClick();
		final Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		final List<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, streams.size());
		assertEquals("com.dalrimex.appmanager.files", streams.get(0).getAuthority());
		assertTrue(streams.get(0).getPath().endsWith("/b.txt"));

		// Finishing action mode must both hide the buttons and clear the adapter's selection.
		activity.actionMode.finish();
		idle();
		assertEquals(View.GONE, activity._actionModeButtons.getVisibility());
		assertFalse(activity.getFileListFragment().adapter.hasSelection());
	}

	@Test
	public void selectedFilesAndDirectoriesAreDeletedAndTheListFollows() throws InterruptedException {
		final ManageFilesActivity activity = Robolectric.buildActivity(ManageFilesActivity.class).setup().get();
		idle();
		tap(activity, "b.txt");
		// The directory is selected through its icon, because a tap on a directory row opens it
		// instead.
		tapIcon(activity, "backups");
		// The files are already gone right after the click, the non-empty directory included; only
		// the list updates later.
		activity._actionModeButtons.findViewById(ViewIds.action_delete).performClick();
		assertFalse(new File(root, "b.txt").exists());
		assertFalse(new File(root, "backups").exists());
		assertTrue(new File(root, "A.png").exists());
		// the directory's observer reports the deletions from its own thread
		for (int i = 0; i < 100 && names(activity).size() > 1; i++) {
			// Polls up to 100 rounds of 50 ms, about 5 s, and calls idle() each round so that the
			// list update posted from the observer's thread can be applied.
			Thread.sleep(50);
			idle();
		}
		assertEquals(List.of("A.png"), names(activity));
		assertFalse(activity.getFileListFragment().adapter.hasSelection());
		assertEquals(View.GONE, activity._actionModeButtons.getVisibility());
	}

	@Test
	public void filePickerReturnsThePickedPath() {
		final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// Starts the picker for a result with the same request code that HistoryTest later passes
		// to onActivityResult, and with "Restore" as the title. The started intent is read back
		// and used to build the picker, so the picker sees those extras.
		FilePickerActivity.start(caller, 54980, "Restore");
		final Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
		final FilePickerActivity activity = Robolectric.buildActivity(FilePickerActivity.class, started).setup().get();
		idle();
		assertEquals("Restore", activity.getTitle().toString());
		assertEquals(List.of("backups", "A.png", "b.txt"), names(activity));

		// In the picker a directory tap opens the directory, and a file tap finishes the picker
		// with RESULT_OK and the file's absolute path in the FILE extra.
		tap(activity, "backups");
		assertEquals(List.of("old.json"), names(activity));
		tap(activity, "old.json");
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(new File(root, "backups/old.json").getAbsolutePath(),
				shadowOf(activity).getResultIntent().getStringExtra("com.dalrimex.appmanager.extra.FILE"));
	}

	@Test
	public void bothScreensCloseWithoutExternalStorage() {
		// Storage is switched to removed after @Before has already written the files, so only the
		// screens' own check on start is exercised.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		final FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class).setup().get();
		// Built without an intent, the picker falls back to the "App Manager Files" title.
		assertEquals("App Manager Files", picker.getTitle().toString());
		assertTrue(picker.isFinishing());
		assertEquals("External storage is unavailable", ShadowToast.getTextOfLatestToast());

		final ManageFilesActivity manager = Robolectric.buildActivity(ManageFilesActivity.class).setup().get();
		assertTrue(manager.isFinishing());
		// The manager finishes before adding its list fragment, so no fragment is found.
		assertNull(manager.getFileListFragment());
	}
}
