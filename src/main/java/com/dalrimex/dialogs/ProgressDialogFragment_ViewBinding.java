package com.dalrimex.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import c.b.c_2;

import lib.common.dialogs.DialogIds;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class ProgressDialogFragment_ViewBinding implements Unbinder
    {
    public ProgressDialogFragment_ViewBinding(final ProgressDialogFragment target, final View source)
        {
        target._messageTextView = c_2.d(source, DialogIds.textview_message, "field '_messageTextView'", TextView.class);
        target._progressBar = c_2.d(source, DialogIds.progressbar, "field '_progressBar'", SmoothProgressBar.class);
        }
    }
