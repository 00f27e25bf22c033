package com.dalrimex.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.base.BaseDialogFragment;
import app.resource.ids.LayoutResources;
import app.resource.ids.ViewIds;
import app.viewmodels.ProgressViewModel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 * <p>
 * Basic dialog to show progress bar with text message.
 * </p>
 */
public class ProgressDialogFragment extends BaseDialogFragment
    {
    //region Fields

    @BindView(ViewIds.textview_message)
    public TextView _messageTextView;

    @BindView(ViewIds.progressbar)
    public SmoothProgressBar _progressBar;

    //endregion Fields

    //region Methods

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState)
        {
        // Initialize the builder.
        final MaterialAlertDialogBuilder builder = createDialogBuilder();

        // Inflate the layout.
        final View layout = LayoutInflater.from(getContext()).inflate(LayoutResources.dialog_progress, null);
        // This must run before the observers below, because each lambda writes to one of the bound
        // fields.
        ButterKnife.bind(this, layout);
        builder.setView(layout);

        // Initialize the view model.
        final ProgressViewModel viewModel = new ViewModelProvider(requireActivity()).get(ProgressViewModel.class);
        viewModel.indeterminate.observe(this, isIndeterminate -> _progressBar.setIndeterminate(isIndeterminate));
        viewModel.maxProgress.observe(this, maxProgress -> _progressBar.setMax(maxProgress));
        viewModel.message.observe(this, message -> _messageTextView.setText(message));
        // intValue() unboxes the observed value, so a null progress would throw a
        // NullPointerException here.
        viewModel.progress.observe(this, progress -> _progressBar.setProgress(progress.intValue()));
        viewModel.showing.observe(this, showing -> {
            // Only an explicit false reaches dismiss(). Both null and true leave the dialog as it is.
            if(showing != null && !showing)
                {
                dismiss();
                }
        });

        // Call create on the builder.
        return builder.create();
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
