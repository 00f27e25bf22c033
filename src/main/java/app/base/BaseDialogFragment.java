package app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.logging.LicenseListener;
import app.report.ServiceUtils;

/**
 * Base dialog that picks up its click and dismiss listeners from the host context on attach and
 * drops them on detach.
 */
public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnClickListener, LicenseListener {
    public int dialogId;
    public DismissListener dismissListener; // Listener for dismiss events
    public ClickListener clickListener; // Listener for click events
    /**
     * Passed to the dismiss listener. It starts at 0 (cancelled); the positive button sets -1.
     */
    public int resultCode = 0; // Result code for dialog

    public interface ClickListener {
        void onDialogClicked(BaseDialogFragment dialog, int which);
    }

    public interface DismissListener {
        void onDialogDismissed(BaseDialogFragment dialog, int resultCode);
    }

    // Loads arguments from the bundle when the fragment is created
    public void readArguments(Bundle bundle) {
        if (bundle != null) {
            // A missing key gives 0. A null bundle leaves dialogId unchanged.
            dialogId = bundle.getInt("com.dalrimex.dialogs.extra.DIALOG_ID");
        }
    }

    // Called when the activity is created and the dialog is about to be shown
    @Override
    @Deprecated
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        checkAttached();
    }

    // Called when the fragment is attached to an activity
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Callbacks reach the host only if the context implements the matching interface.
        if (context instanceof ClickListener) {
            clickListener = (ClickListener) context;
        }
        if (context instanceof DismissListener) {
            dismissListener = (DismissListener) context;
        }
        checkAttached();
    }

    // Handles click events on dialog buttons
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            resultCode = Activity.RESULT_OK;
        }
        if (clickListener != null) {
            clickListener.onDialogClicked(this, which);
        }
    }

    // Builds the dialog through the createDialog hook of the subclass
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return createDialog(bundle);
    }

    // Creates the dialog; subclasses override it to build their own
    public Dialog createDialog(Bundle bundle) {
        return super.onCreateDialog(bundle);
    }

    // Called when the dialog is created
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        readArguments(getArguments());
        checkAttached();
    }

    // Called when the fragment is being destroyed
    @Override
    public void onDestroy() {
        checkAttached();
        super.onDestroy();
    }

    // Called when the view is being destroyed
    @Override
    public void onDestroyView() {
        checkAttached();
        super.onDestroyView();
    }

    // Called when the fragment is being detached from the activity
    @Override
    public void onDetach() {
        checkAttached();
        super.onDetach();
        // Cleared after detaching, so no callback can reach a host that has gone away.
        clickListener = null;
        dismissListener = null;
    }

    // Called when the dialog is dismissed
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dismissListener != null) {
            // The listener runs before super.onDismiss, while the fragment is still attached.
            dismissListener.onDialogDismissed(this, resultCode);
        }
        super.onDismiss(dialogInterface);
        checkAttached();
    }

    // Called when the fragment is paused
    @Override
    public void onPause() {
        checkAttached();
        super.onPause();
    }

    // Called when the fragment is resumed
    @Override
    public void onResume() {
        super.onResume();
        checkAttached();
        // Screen tracking runs only when a subclass opts in and an activity is present.
        if (shouldTrackScreen()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ServiceUtils.setCurrentScreen(activity, this);
            }
        }
    }

    // Called when the fragment is started
    @Override
    public void onStart() {
        super.onStart();
        checkAttached();
    }

    // Called when the fragment is stopped
    @Override
    public void onStop() {
        checkAttached();
        super.onStop();
    }

    // Creates a default dialog builder
    public MaterialAlertDialogBuilder createDialogBuilder() {
        return createThemedDialogBuilder(false);
    }

    // Creates a dialog builder using the destructive or the default alert dialog theme
    public MaterialAlertDialogBuilder createThemedDialogBuilder(boolean destructive) {
        // requireContext throws IllegalStateException when the fragment is not attached. An
        // attribute that does not resolve gives theme id 0.
        Context context = requireContext();
        int attr = destructive ? AttrIds.destructiveAlertDialogTheme : AttrIds.materialAlertDialogTheme;
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            value = null;
        }
        int themeResId = value == null ? 0 : value.data;
        return new MaterialAlertDialogBuilder(context, themeResId);
    }

    // Lifecycle hook, empty in this class
    public final void checkAttached() {
    }

    // Determines if the fragment should track screen views
    public boolean shouldTrackScreen() {
        return false;
    }
}
