package com.dalrimex.appmanager.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import c.b.c_2;

import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;

import app.resource.ids.ViewIds;

public final class LaunchActivityDialogFragment_ViewBinding implements Unbinder
{

	public LaunchActivityDialogFragment_ViewBinding(final LaunchActivityDialogFragment target, final View source)
	{
		// The empty view must carry android.R.id.empty in this layout.
		target._emptyTextView = c_2.d(source, android.R.id.empty, "field '_emptyTextView'", TextView.class);
		target._recyclerView = c_2.d(source, ViewIds.recyclerview, "field '_recyclerView'", EmptyRecyclerView.class);
	}

	/**
	 * Nothing is released on unbind.
	 */
	@Override
	@CallSuper
	public void unbind()
	{

	}
}
