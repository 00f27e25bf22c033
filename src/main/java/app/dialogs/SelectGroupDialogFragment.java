/*
 * Lists groups for the user to pick from and offers buttons to cancel or to add a new group.
 * createDialog binds a GroupAdapter to the list, and tapping an item reports that adapter item to
 * the host's OnGroupSelectionListener. The positive button instead asks the host to add a group.
 * The listener is optional and is picked up in onAttach; button clicks also reach the base click
 * listener.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.adapters.GroupAdapter;
import app.base.BaseDialogFragment;
import app.repository2.Group;
import app.resource.ids.StringIds;
import app.text.ResourceText;

public final class SelectGroupDialogFragment extends SettingsDialogFragment {

    /**
     * Rebuilt on each createDialog; the item-tap lambda reads from this field.
     */
    public GroupAdapter groupAdapter;
    public OnGroupSelectionListener listener;

    @NonNull
    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = createDialogBuilder();
        groupAdapter = new GroupAdapter(requireContext(), this);
        // Item taps go through this lambda, not onClick, so they neither set resultCode nor reach
        // clickListener.
        builder.setAdapter(groupAdapter, (dialog, which) -> {
            Group group = groupAdapter.getItem(which);
            notifyGroupSelected(group);
        });
        builder.setNegativeButton(ResourceText.getText(requireContext(), StringIds.cancel), this);
        builder.setPositiveButton(ResourceText.getText(requireContext(), StringIds.add_group), this);
        builder.setTitle(StringIds.select_group);
        return builder.create();
    }

    @Override
    public String getLogTag() {
        return "SelectGroupDialogFragment";
    }

    public final void notifyGroupSelected(@NonNull Group group) {
        if (listener != null) {
            listener.onGroupSelected(this, group);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnGroupSelectionListener) {
            listener = (OnGroupSelectionListener) context;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // "Add group" tells the host and sets RESULT_OK below; cancel only reaches the click
        // listener.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            if (listener != null) {
                listener.onAddGroupClicked(this);
            }
        }
        if (DialogInterface.BUTTON_POSITIVE == which) {
            resultCode = Activity.RESULT_OK;
        }
        if (clickListener != null) {
            clickListener.onDialogClicked(this, which);
        }
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    public interface OnGroupSelectionListener {

        void onAddGroupClicked(@NonNull BaseDialogFragment fragment);

        void onGroupSelected(@NonNull BaseDialogFragment fragment, @NonNull Group group);
    }
}
