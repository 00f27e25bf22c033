/*
 * Looks up the empty-state text view and the list view of LaunchActivityDialogFragment in the
 * inflated layout and assigns them to its fields. Each lookup requires the id to exist with the
 * stated class and names the field in its failure message.
 */
package com.dalrimex.appmanager.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;

import app.resource.ids.ViewIds;

public final class LaunchActivityDialogFragment_ViewBinding implements Unbinder
{

	public LaunchActivityDialogFragment_ViewBinding(final LaunchActivityDialogFragment target, final View source)
	{
		target._emptyTextView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field '_emptyTextView'", TextView.class);
		target._recyclerView = Utils.findRequiredViewAsType(source, ViewIds.recyclerview, "field '_recyclerView'", EmptyRecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{

	}
}
