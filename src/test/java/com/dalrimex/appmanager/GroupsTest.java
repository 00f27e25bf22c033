/*
 * Tests adding, renaming and swipe-deleting groups in ManageGroupsActivity, including undo, and
 * also tests GroupRepository's DeleteTask directly. Groups are created and rows are found, swiped
 * and awaited through helpers shared from FavoritesTest. The screen's list is rendered as id:name
 * pairs, so each check covers order and ids together.
 */
package com.dalrimex.appmanager;

import static com.dalrimex.appmanager.FavoritesTest.addGroup;
import static com.dalrimex.appmanager.FavoritesTest.latestDialog;
import static com.dalrimex.appmanager.FavoritesTest.row;
import static com.dalrimex.appmanager.FavoritesTest.swipe;
import static com.dalrimex.appmanager.FavoritesTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalrimex.appmanager.activities.ManageGroupsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.repository2.Group;
import app.repository2.GroupRepository;
import app.resource.ids.ViewIds;

/** Managing the favourites' groups. */
public class GroupsTest extends AppTest {
	@Before
	public void setUp() throws Exception {
		FavoritesTest.forgetTheLastApplication();
	}

	/** The groups the screen lists, e.g. "1:Work 2:Games". */
	private static String listed(ManageGroupsActivity activity) {
		final StringBuilder text = new StringBuilder();
		for (Group group : activity.groupsAdapter.getItems()) {
			text.append(text.length() > 0 ? " " : "").append(group.id).append(':').append(group.name);
		}
		return text.toString();
	}

	/**
	 * Waits until the adapter holds the expected number of groups, so each test starts from a
	 * loaded list.
	 */
	private static ManageGroupsActivity startManageGroups(int groups) throws Exception {
		final ManageGroupsActivity activity = Robolectric.buildActivity(ManageGroupsActivity.class).setup().get();
		waitFor(() -> activity.groupsAdapter.getItemCount() == groups);
		return activity;
	}

	/** Types the name into the shown name dialog and presses OK. */
	private static void enterName(String name) {
		// Relies on the latest dialog being the name dialog, with a textinputedittext field.
		final AlertDialog dialog = latestDialog();
		((TextView) dialog.findViewById(ViewIds.textinputedittext)).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void addsAGroup() throws Exception {
		final ManageGroupsActivity activity = startManageGroups(0);
		activity.findViewById(ViewIds.button_add_group).performClick();
		idle();
		enterName("Work");
		// In an empty table, the first group gets id 1.
		waitFor(() -> activity.groupsAdapter.getItemCount() == 1);
		assertEquals("1:Work", listed(activity));
	}

	@Test
	public void renamesAGroupFromItsRow() throws Exception {
		addGroup("Games");
		addGroup("Work");
		final ManageGroupsActivity activity = startManageGroups(2);
		// Rows keep the order the groups were added in, so row 1 is "Work", and its dialog opens
		// with the current name filled in.
		row(activity._recyclerView, 1).performClick();
		idle();
		assertEquals("Work", ((TextView) latestDialog().findViewById(ViewIds.textinputedittext)).getText().toString());
		enterName("Office");
		// Renaming keeps id 2 and changes only the name.
		waitFor(() -> listed(activity).equals("1:Games 2:Office"));
	}

	@Test
	public void swipeDeletesAGroupAndUndoRestoresIt() throws Exception {
		addGroup("Games");
		addGroup("Work");
		final ManageGroupsActivity activity = startManageGroups(2);
		// Swiping row 0 deletes Games, leaving Work under its id 2.
		swipe(activity._recyclerView, 0);
		waitFor(() -> activity.groupsAdapter.getItemCount() == 1);
		assertEquals("2:Work", listed(activity));

		activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
		// back under its own id, so its favourites return to it
		waitFor(() -> activity.groupsAdapter.getItemCount() == 2);
		assertEquals("1:Games 2:Work", listed(activity));
	}

	@Test
	public void deleteTaskDeletesEveryGivenGroup() throws Exception {
		final long games = addGroup("Games");
		final long work = addGroup("Work");
		addGroup("Music");
		final GroupRepository repository = new GroupRepository(RuntimeEnvironment.getApplication());
		// DeleteTask takes the ids as varargs, and get() blocks until the deletion is done; three
		// groups less two leaves one.
		new GroupRepository.DeleteTask(repository.groupDao).execute(games, work).get();
		assertEquals(1, new GroupRepository.LoadGroupsTask(repository.groupDao).execute().get().size());
	}
}
