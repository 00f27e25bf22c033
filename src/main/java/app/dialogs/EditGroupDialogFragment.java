/*
 * Shows a text-entry dialog for the name of a group whose id comes from the arguments.
 * readArguments takes the id before the parent reads the rest, and onConfigureDialog creates the
 * repository. onClick builds a Group from the entered text with that id, passes it to insertGroup
 * and reports the returned value to the host listener if there is one.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalrimex.appmanager.dialogs.EditTextDialogFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.base.BaseDialogFragment;
import app.repository2.Group;
import app.repository2.GroupRepository;
import app.report.ServiceUtils;

/**
 * Provides a simple dialog to edit the name of an existing group.
 */
public final class EditGroupDialogFragment extends EditTextDialogFragment {

    public GroupRepository groupRepository;
    public long groupId;
    public OnGroupSavedListener groupSavedListener;

    @Override
    public void readArguments(Bundle bundle) {
        // Missing arguments or a missing key leave the id at -1.
        groupId = bundle != null ? bundle.getLong("com.dalrimex.appmanager.extra.ID", -1L) : -1L;
        super.readArguments(bundle);
    }

    @Override
    public void onConfigureDialog(@NonNull MaterialAlertDialogBuilder builder) {
        Context context = requireContext();
        groupRepository = new GroupRepository(context.getApplicationContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnGroupSavedListener) {
            groupSavedListener = (OnGroupSavedListener) context;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which && !ServiceUtils.isEmpty(getText())) {
            Group group = new Group(getText());
            // The stored id is what ties the saved group to the one being edited; with no argument
            // it is -1.
            group.id = groupId;
            long result = groupRepository.insertGroup(group);
            if (groupSavedListener != null) {
                // The listener gets insertGroup's return value, not the groupId field.
                groupSavedListener.onGroupSaved(this, result);
            }
        }
        // Runs for every button, after any save.
        super.onClick(dialog, which);
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    public interface OnGroupSavedListener {

        void onGroupSaved(@NonNull BaseDialogFragment fragment, long groupId);
    }
}
