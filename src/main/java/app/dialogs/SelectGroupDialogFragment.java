package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.adapters.GroupAdapter;
import app.base.BaseDialogFragment;
import app.repository2.Group;
import app.resource.ids.StringIds;
import app.text.ResourceText;

public final class SelectGroupDialogFragment extends SettingsDialogFragment {

    public GroupAdapter groupAdapter;
    public OnGroupSelectionListener listener;

    @NonNull
    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        // Row taps report the adapter's group at that position through the item callback and do
        // not reach onClick.
        d.c.b.d.z.b_2 builder = createDialogBuilder();
        groupAdapter = new GroupAdapter(requireContext(), this);
        builder.a_5.t = groupAdapter;
        builder.a_5.u = (dialog, which) -> {
            Group group = groupAdapter.getItem(which);
            notifyGroupSelected(group);
        };
        builder.j(ResourceText.getString(requireContext(), StringIds.cancel), this);
        builder.m(ResourceText.getString(requireContext(), StringIds.add_group), this);
        builder.n(StringIds.select_group);
        return builder.a();
    }

    @Override
    public String getLogTag() {
        return "SelectGroupDialogFragment";
    }

    /**
     * Without a listener the selection is dropped.
     */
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

    /**
     * The positive button asks the listener to add a group and sets RESULT_OK. Every button is
     * forwarded to clickListener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (BUTTON_POSITIVE == which) {
            if (listener != null) {
                listener.onAddGroupClicked(this);
            }
        }
        if (BUTTON_POSITIVE == which) {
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
