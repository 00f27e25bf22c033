/*
 * Binds the two input views of EditTextDialogFragment from the inflated layout by id, checking
 * each one's class. findRequiredViewAsType fails when a view is missing or of the wrong type, so
 * the layout must define both ids with these classes.
 */
package com.dalrimex.appmanager.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resource.ids.ViewIds;

public class EditTextDialogFragment_ViewBinding implements Unbinder
{

	public EditTextDialogFragment_ViewBinding(final EditTextDialogFragment target, final View source)
	{
		target._editText = Utils.findRequiredViewAsType(source, ViewIds.textinputedittext, "field '_editText'", TextInputEditText.class);
		target._editTextLayout = Utils.findRequiredViewAsType(source, ViewIds.textinputlayout, "field '_editTextLayout'", TextInputLayout.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{

	}
}
