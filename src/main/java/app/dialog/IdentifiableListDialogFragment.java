package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.core.adapter.ListAdapter;
import app.base.BaseDialogFragment;
import app.resource.ids.LayoutResources;
import shared.common.identifiable.IdentifiableEntry;
import app.core.util.ExceptionType;
import app.report.ServiceUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Custom {@link BaseDialogFragment} used to display a simple list of {@link IdentifiableEntry}s, one of which
 * can be selected.
 *
 * @param <T> {@link IdentifiableEntry} type
 */
public final class IdentifiableListDialogFragment<T extends IdentifiableEntry> extends BaseDialogFragment {

////////////////////////////////////////////////// Members /////////////////////////////////////////////////////////

    /**
     * {@link OnItemSelectedListener} instance
     */
    public OnItemSelectedListener listener;

    /**
     * ID of the preselected value
     */
    public int selectedId;

    /**
     * Dialog title
     */
    public String title;

    /**
     * Values
     */
    public ArrayList<T> values;

    /**
     * {@link ListAdapter} used by {@link android.widget.ListView}
     */
    public ListAdapter<T> adapter;

/////////////////////////////////////////// Creational Methods /////////////////////////////////////////////////////

    /**
     * Static Creator
     *
     * @param dialogId         Dialog ID
     * @param identifiableType {@link IdentifiableEntry} that is to be preselected
     * @param values           {@link IdentifiableEntry} values
     * @param title            Dialog Title
     * @return New {@link IdentifiableListDialogFragment} instance
     */
    public static <T extends IdentifiableEntry> IdentifiableListDialogFragment<T> newInstance(int dialogId, IdentifiableEntry identifiableType, String title, T[] values) {
        // The keys written here are read back in readArguments, so the key strings in both places
        // must stay identical.
        IdentifiableListDialogFragment<T> dialog = new IdentifiableListDialogFragment<>();
        Bundle bundle = new Bundle();
        bundle.putInt("com.dalrimex.dialogs.extra.DIALOG_ID", dialogId);
        // identifiableType must not be null, because its ID is read here to become the preselected
        // ID.
        bundle.putInt("com.dalrimex.dialogs.extra.SELECTED_ID", identifiableType.getCode());
        bundle.putString("com.dalrimex.dialogs.extra.TITLE", title);
        // The array is stored as a Serializable, so its elements must be serializable for the
        // arguments to be saved.
        bundle.putSerializable("com.dalrimex.dialogs.extra.VALUES", values);
        dialog.setArguments(bundle);
        return dialog;
    }

/////////////////////////////////////////// Lifecycle Methods //////////////////////////////////////////////////////

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = createDialogBuilder();

        // Uses the values read from the arguments; a new adapter is built each time the dialog is
        // created.
        adapter = new ListAdapter<>(requireContext(), values, LayoutResources.list_item_single_choice);
        builder.setTitle(title);

        // The first row is checked when selectedId is negative or when no row has a matching ID.
        int checkedItem = 0;

        if (selectedId >= 0) {
            for (int i = 0, count = adapter.getCount(); i < count; i++) {
                // This compares the adapter's long item ID with the int selectedId, and the first
                // matching row wins.
                if (adapter.getItemId(i) == selectedId) {
                    checkedItem = i;
                    break;
                }
            }
        }

        // Tapping a row reports that entry and closes the dialog at once.
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
            notifyItemSelected(adapter.getItem(which));
            dismiss();
        };

        // Single choice list with the preselected item checked
        builder.setSingleChoiceItems(adapter, checkedItem, onClickListener);

        return builder.create();
    }

    @Override
    public String getLogTag() {
        return "IdentifiableListDialogFragment";
    }

    /**
     * Unpacks the passed {@link Bundle} populating all data fields
     *
     * @param arguments {@link Bundle} to be read
     */
    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);

        // getInt returns 0 when the key is missing, and 0 is still searched for, since only
        // negative IDs skip the search.
        selectedId = arguments.getInt("com.dalrimex.dialogs.extra.SELECTED_ID");
        title = arguments.getString("com.dalrimex.dialogs.extra.TITLE");
        IdentifiableEntry[] valuesArray = (IdentifiableEntry[]) arguments.getSerializable("com.dalrimex.dialogs.extra.VALUES");

        // The list is replaced rather than appended to, so reading the arguments again does not
        // duplicate entries.
        values = new ArrayList<>();
        ServiceUtils.require("com.dalrimex.dialogs.extra.VALUES", (valuesArray != null) && (valuesArray.length > 0), "One or more values must be passed", ExceptionType.IllegalStateException);
        // This is an unchecked cast, so the stored array must hold elements of the T passed to
        // newInstance.
        Collections.addAll(values, (T[]) valuesArray);
    }

    /**
     * Notifies the {@link OnItemSelectedListener} about the selected value
     */
    public final void notifyItemSelected(IdentifiableEntry identifiableType) {
        // The listener is null after onDetach, so a selection made while detached is dropped.
        if (listener != null) {
            listener.onItemSelected(this, identifiableType);
        }
    }

/////////////////////////////////////////// Event Methods //////////////////////////////////////////////////////

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        ServiceUtils.require("context", context instanceof OnItemSelectedListener, "Parent must implement " + "IdentifiableListDialogFragment.OnItemSelectedListener",
                ExceptionType.IllegalArgumentException);
        // The hosting context itself must implement OnItemSelectedListener, or this cast fails.
        listener = (OnItemSelectedListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment neither holds on to nor calls into a host it has left.
        listener = null;
    }

//////////////////////////////////////////// Interfaces/Enums ///////////////////////////////////////////////////////

    /**
     * Interface to receive callbacks
     */
    public interface OnItemSelectedListener {

        /**
         * The fragment is passed as well, so one host can tell several such dialogs apart.
         */
        void onItemSelected(BaseDialogFragment dialogFragment, IdentifiableEntry value);
    }
}
