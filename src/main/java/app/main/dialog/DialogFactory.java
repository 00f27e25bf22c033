/*
 * Builds message dialogs in two steps. create packs the id, texts and destructive flag into the
 * fragment's arguments, and MessageDialogFragment reads them back when the dialog is created.
 * Because everything lives in the arguments, the fragment can rebuild the same dialog after it is
 * recreated from saved state. The fragment itself is set as the click listener of every button it
 * adds.
 */
package app.main.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.base.BaseDialogFragment;

/**
 * Creates message and confirmation dialogs. Their buttons are reported to the host through
 * {@link BaseDialogFragment.ClickListener} with the dialog id given here.
 */
public final class DialogFactory
{
    /**
     * Creates a dialog with a message, an optional title and up to three buttons.
     *
     * @param dialogId    Id reported with the dialog's clicks and dismissal
     * @param message     Message text
     * @param title       Title text, or null for none
     * @param positive    Positive button text, or null for none
     * @param neutral     Neutral button text, or null for none
     * @param negative    Negative button text, or null for none
     * @param destructive Whether the dialog confirms a destructive action (themed accordingly)
     * @return The dialog, to be shown by the caller
     */
    public static BaseDialogFragment create(int dialogId, CharSequence message, CharSequence title,
                                            CharSequence positive, CharSequence neutral, CharSequence negative,
                                            boolean destructive)
    {
        // Sized for the seven entries written below. Null texts are still stored, so the fragment
        // can test for them.
        final Bundle args = new Bundle(7);
        args.putInt("com.dalrimex.dialogs.extra.DIALOG_ID", dialogId);
        args.putCharSequence("message", message);
        args.putCharSequence("title", title);
        args.putCharSequence("positive", positive);
        args.putCharSequence("neutral", neutral);
        args.putCharSequence("negative", negative);
        args.putBoolean("destructive", destructive);

        final MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Dialog built from the arguments written by {@link #create}.
     */
    public static class MessageDialogFragment extends BaseDialogFragment
    {
        @Override
        public Dialog createDialog(Bundle savedInstanceState)
        {
            final Bundle args = requireArguments();
            // The destructive flag chooses the builder's theme before any content is set.
            final MaterialAlertDialogBuilder builder = createThemedDialogBuilder(args.getBoolean("destructive"));
            builder.setMessage(args.getCharSequence("message"));
            // A null title or button text leaves that part out. For example, positive "OK" with
            // neutral and negative null gives a dialog with a single button.
            if (args.getCharSequence("title") != null)
            {
                builder.setTitle(args.getCharSequence("title"));
            }
            if (args.getCharSequence("positive") != null)
            {
                builder.setPositiveButton(args.getCharSequence("positive"), this);
            }
            if (args.getCharSequence("neutral") != null)
            {
                builder.setNeutralButton(args.getCharSequence("neutral"), this);
            }
            if (args.getCharSequence("negative") != null)
            {
                builder.setNegativeButton(args.getCharSequence("negative"), this);
            }
            return builder.create();
        }

        @Override
        public String getLogTag()
        {
            // A fixed tag, so log lines from every message dialog share one name.
            return "MessageDialogFragment";
        }
    }
}
