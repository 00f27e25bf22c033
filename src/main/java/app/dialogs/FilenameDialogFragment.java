/*
 * Shows a text-entry dialog for a filename and passes the result to both the host's filename
 * listener and the base class's text listener. getText falls back to the layout's placeholder text
 * when nothing was typed. onConfigureInput sets the layout hint, and onAttach insists that the
 * host implements OnFilenameSelectedListener.
 */
package app.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrimex.appmanager.dialogs.EditTextDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.base.BaseDialogFragment;
import app.report.ServiceUtils;
import app.resource.ids.StringIds;
import app.core.util.ExceptionType;
import app.text.ResourceText;

/**
 * Provides a simple dialog to choose a filename.
 */
public final class FilenameDialogFragment extends EditTextDialogFragment {

    public OnFilenameSelectedListener filenameListener;

    @Override
    public String getLogTag() {
        return "FilenameDialogFragment";
    }

    @Override
    public String getText() {
        // Example: an empty entry with placeholder "report" returns "report", and a typed "a"
        // returns "a". With no placeholder, an empty entry gives null.
        String text = super.getText();
        CharSequence hint = _editTextLayout.getPlaceholderText();
        String fallback = hint != null ? hint.toString() : null;
        return ServiceUtils.isEmpty(text) ? fallback : text;
    }

    @Override
    public void onConfigureInput(TextInputLayout layout, TextInputEditText editText) {
        Context context = requireContext();
        // The resolved string is stored in the inherited hint field before it is applied to the
        // layout.
        hint = ResourceText.getText(context, StringIds.filename);

        _editTextLayout.setHint(hint);
    }

    /**
     * Unlike the other dialogs, the host must implement the listener. The check is made before the
     * cast so a wrong host is reported by ServiceUtils.require, with IllegalArgumentException as the
     * given type.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ServiceUtils.require("context", context instanceof OnFilenameSelectedListener,
                "Parent must implement FilenameDialogFragment.OnFilenameSelectedListener",
                ExceptionType.IllegalArgumentException);
        filenameListener = (OnFilenameSelectedListener) context;
    }

    @Override
    public void notifyListener(@NonNull String text) {
        // The filename listener is told first, then the generic text listener; either one may be
        // absent.
        if (filenameListener != null) {
            filenameListener.onFilenameSelected(this, text);
        }

        if (listener != null) {
            listener.onTextEntered(this, text);
        }
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    public interface OnFilenameSelectedListener {

        void onFilenameSelected(@NonNull BaseDialogFragment fragment, @Nullable String filename);
    }
}
