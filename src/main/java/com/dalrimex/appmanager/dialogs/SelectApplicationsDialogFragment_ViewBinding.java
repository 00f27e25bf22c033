/*
 * Fills the four view fields of SelectApplicationsDialogFragment from the inflated dialog layout:
 * the clear button, the name field, the empty-state text and the list. Each lookup checks that a
 * view with the given id and class exists and names the field in its failure message. The lookups
 * do not depend on one another, so their order does not matter.
 */
package com.dalrimex.appmanager.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;

import app.resource.ids.ViewIds;

public final class SelectApplicationsDialogFragment_ViewBinding implements Unbinder
{

	public SelectApplicationsDialogFragment_ViewBinding(final SelectApplicationsDialogFragment target, final View source)
	{
		target._clearNameButton = Utils.findRequiredViewAsType(source, ViewIds.button_clear_name, "field '_clearNameButton'", ImageView.class);
		target._nameEditText = Utils.findRequiredViewAsType(source, ViewIds.text_name, "field '_nameEditText'", EditText.class);
		target._emptyTextView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field '_emptyTextView'", TextView.class);
		target._recyclerView = Utils.findRequiredViewAsType(source, ViewIds.recyclerview, "field '_recyclerView'", EmptyRecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{

	}
}
