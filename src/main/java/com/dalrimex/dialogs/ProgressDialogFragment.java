package com.dalrimex.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import b.q.a0;

import butterknife.BindView;
import butterknife.ButterKnife;

import d.c.b.d.z.b_2;

import app.base.BaseDialogFragment;
import app.base.LayoutRes;
import lib.common.progress.ProgressViewModel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 * <p>
 * Basic dialog to show progress bar with text message.
 * </p>
 */
public class ProgressDialogFragment extends BaseDialogFragment
    {
    //region Fields

    @BindView
    public TextView _messageTextView;

    @BindView
    public SmoothProgressBar _progressBar;

    //endregion Fields

    //region Methods

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState)
        {
        // Initialize the builder.
        final b_2 builder = createDialogBuilder();

        // Inflate the layout.
        final View layout = LayoutInflater.from(getContext()).inflate(LayoutRes.dialog_progress, null);
        // This must run before the observers below, because each lambda writes to one of the bound
        // fields.
        ButterKnife.b(this, layout);
        builder.o(layout);

        // Initialize the view model.
        final ProgressViewModel viewModel = new a0(requireActivity()).a(ProgressViewModel.class);
        viewModel.indeterminate.e(this, isIndeterminate -> _progressBar.setIndeterminate(isIndeterminate));
        viewModel.maxProgress.e(this, maxProgress -> _progressBar.setMax(maxProgress));
        viewModel.message.e(this, message -> _messageTextView.setText(message));
        // intValue() unboxes the observed value, so a null progress would throw a
        // NullPointerException here.
        viewModel.progress.e(this, progress -> _progressBar.setProgress(progress.intValue()));
        viewModel.showing.e(this, result -> {
            // Only an explicit false reaches a(). Both null and true leave the dialog as it is.
            if(result != null && !result)
                {
                a();
                }
        });

        // Call create on the builder.
        return builder.a();
        }

    /**
     * Gets the log tag.
     *
     * @return log tag.
     */
    @Override
    public String getLogTag()
        {
        return "ProgressDialogFragment";
        }

    //endregion Methods
    }
