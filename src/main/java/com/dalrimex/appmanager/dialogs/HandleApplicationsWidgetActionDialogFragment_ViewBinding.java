/*
 * Binds the empty-state text view and the list view of
 * HandleApplicationsWidgetActionDialogFragment by id, checking each against its expected class.
 * The empty view uses the platform id android.R.id.empty, so the layout must declare that id
 * rather than an app id.
 */
package com.dalrimex.appmanager.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;

import app.resource.ids.ViewIds;

public final class HandleApplicationsWidgetActionDialogFragment_ViewBinding implements Unbinder
{

	public HandleApplicationsWidgetActionDialogFragment_ViewBinding(final HandleApplicationsWidgetActionDialogFragment target, final View source)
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
