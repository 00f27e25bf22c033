/*
 * Shows a text-entry dialog for a new group name and, when confirmed with a non-empty name, stores
 * the group and reports its id to the host. newInstance packs the dialog id, hint and title into
 * the arguments. onConfigureDialog builds the repository from the application context, and
 * onAttach picks up the listener when the host implements it. onClick then inserts and notifies
 * before handing the click to the parent class.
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
import app.resource.ids.StringIds;
import app.text.ResourceText;

/**
 * Provides a simple dialog to enter the name of a new group.
 */
public final class AddGroupDialogFragment extends EditTextDialogFragment {

    /**
     * Created in onConfigureDialog, so onClick relies on that having run first.
     */
    public GroupRepository groupRepository;
    public OnGroupAddedListener groupAddedListener;

    public static AddGroupDialogFragment newInstance(@NonNull Context context) {
        AddGroupDialogFragment fragment = new AddGroupDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("com.dalrimex.dialogs.extra.DIALOG_ID", 1);
        // Hint and title are resolved to strings here, so the bundle holds text rather than
        // resource ids.
        bundle.putString("com.dalrimex.app.extra.HINT", ResourceText.getText(context, StringIds.enter_name));
        bundle.putString("com.dalrimex.dialogs.extra.TITLE", ResourceText.getText(context, StringIds.add_group));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onConfigureDialog(@NonNull MaterialAlertDialogBuilder builder) {
        Context context = requireContext();
        groupRepository = new GroupRepository(context.getApplicationContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement the listener is allowed; the group is still inserted and
        // only the callback is skipped.
        if (context instanceof OnGroupAddedListener) {
            groupAddedListener = (OnGroupAddedListener) context;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative or neutral button, or an empty name, skips the insert; the parent onClick
        // still runs for every button.
        if (DialogInterface.BUTTON_POSITIVE == which && !ServiceUtils.isEmpty(getText())) {
            // The id returned by insertGroup goes to the listener unchanged.
            long groupId = groupRepository.insertGroup(new Group(getText()));
            if (groupAddedListener != null) {
                groupAddedListener.onGroupAdded(this, groupId);
            }
        }
        super.onClick(dialog, which);
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    public interface OnGroupAddedListener {

        void onGroupAdded(@NonNull BaseDialogFragment fragment, long groupId);
    }
}
