/*
 * Shows a text prompt in a Material alert dialog and reports the entered text when OK is pressed.
 * readArguments fills the hint, placeholder, initial text and title from the argument bundle.
 * onCreateDialog then inflates the layout, binds the two input views and applies whichever of
 * those values are non-empty. It runs the two empty hooks, onConfigureDialog and onConfigureInput,
 * before it attaches the view. On the positive button, onClick reads the field through getText and
 * hands the text to the Listener taken from the host in onAttach. It then sets the result to OK
 * and passes the click on to any clickListener.
 */
package com.dalrimex.appmanager.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.base.BaseDialogFragment;
import app.dialogs.SettingsDialogFragment;
import app.resource.ids.LayoutResources;
import app.resource.ids.ViewIds;
import app.report.ServiceUtils;
import app.text.ResourceText;

public class EditTextDialogFragment extends SettingsDialogFragment implements TextView.OnEditorActionListener {

	/**
	 * ButterKnife.bind fills both input fields in onCreateDialog, and they stay null until then,
	 * so getText must not run before the dialog is built.
	 */
	@BindView(ViewIds.textinputedittext)
	public TextInputEditText _editText;
	@BindView(ViewIds.textinputlayout)
	public TextInputLayout _editTextLayout;
	/**
	 * Set in onAttach only when the host context implements Listener, and null otherwise, in which
	 * case notifyListener does nothing.
	 */
	public Listener listener;

	/**
	 * readArguments fills these four strings and onCreateDialog reads each of them once; a null or
	 * empty value leaves the matching title or view part untouched.
	 */
	public String hint;
	public String placeholder;
	public String text;
	public String title;

	@NonNull
	@Override
	public final Dialog onCreateDialog(@Nullable final Bundle savedInstanceState)
	{
		final MaterialAlertDialogBuilder dialogBuilder = createDialogBuilder();

		if (!ServiceUtils.isNullOrEmpty(title)) {
			// dialog title
			dialogBuilder.setTitle(title);
		}

		// The negative button has no listener, so cancelling closes the dialog without reaching
		// onClick or the Listener.
		dialogBuilder.setNegativeButton(ResourceText.getText(requireContext(), android.R.string.cancel), null);
		// This fragment is the positive button's listener, which routes OK to onClick below.
		dialogBuilder.setPositiveButton(ResourceText.getText(requireContext(), android.R.string.ok), this);

		final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		final View contentView = layoutInflater.inflate(LayoutResources.dialog_edit_text, null);

		// Binding has to come before the hint, placeholder and text steps below, because they use
		// the bound fields.
		ButterKnife.bind(this, contentView);

		if (!ServiceUtils.isNullOrEmpty(hint)) {
			_editTextLayout.setHint(hint);
		}

		if (!ServiceUtils.isNullOrEmpty(placeholder)) {
			_editTextLayout.setPlaceholderText(placeholder);
		}

		if (!ServiceUtils.isNullOrEmpty(text)) {
			_editText.setText(text);
		}

		_editText.setOnEditorActionListener(this);
		_editText.requestFocus();

		// The hooks run after the defaults above are applied, so an override can replace the
		// title, buttons, hint or text; the view is attached only afterwards.
		onConfigureDialog(dialogBuilder);
		onConfigureInput(_editTextLayout, _editText);

		dialogBuilder.setView(contentView);

		return dialogBuilder.create();
	}

	@Override
	@NonNull
	public String getLogTag()
	{
		return "EditTextDialogFragment";
	}

	@Override
	public void readArguments(@NonNull final Bundle arguments)
	{
		super.readArguments(arguments);

		// The title key uses a different prefix from the other three, so callers must store each
		// value under exactly these keys.
		hint = ServiceUtils.getStringValue(arguments, "com.dalrimex.app.extra.HINT");
		placeholder = ServiceUtils.getStringValue(arguments, "com.dalrimex.app.extra.PLACEHOLDER");
		text = ServiceUtils.getStringValue(arguments, "com.dalrimex.app.extra.TEXT");
		title = ServiceUtils.getStringValue(arguments, "com.dalrimex.dialogs.extra.TITLE");
	}

	/**
	 * @return the entered text, or null.
	 */
	@Nullable
	public String getText()
	{
		// The Editable can be null, and in that case the method returns null rather than an empty
		// string.
		final Editable textEditable = _editText.getText();
		return textEditable != null ? textEditable.toString() : null;
	}

	/**
	 * Called to configure the dialog
	 *
	 * @param dialogBuilder The dialog builder to configure.
	 */
	public void onConfigureDialog(@NonNull final MaterialAlertDialogBuilder dialogBuilder)
	{

	}

	/**
	 * Called to configure the input layout and input.
	 *
	 * @param textInputLayout The text input layout to configure.
	 * @param textInput       The text input to configure.
	 */
	public void onConfigureInput(@NonNull final TextInputLayout textInputLayout, @NonNull final TextInputEditText textInput)
	{

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAttach(@NonNull final Context context)
	{
		super.onAttach(context);

		// Only the attaching Context is checked for the interface; a parent fragment that
		// implements Listener is not picked up here.
		if (context instanceof EditTextDialogFragment.Listener) {
			listener = (EditTextDialogFragment.Listener) context;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(@NonNull final DialogInterface dialogInterface, final int which)
	{
		// Example: OK (BUTTON_POSITIVE) sends the text to the Listener and sets resultCode to
		// RESULT_OK, while any other which value only reaches clickListener.
		if (DialogInterface.BUTTON_POSITIVE == which) {
			notifyListener(getText());
		}

		if (which == DialogInterface.BUTTON_POSITIVE) {
			resultCode = Activity.RESULT_OK;
		}

		// clickListener is told last, after resultCode is set, so for OK it already sees
		// RESULT_OK.
		if (clickListener != null) {
			clickListener.onDialogClicked(this, which);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onEditorAction(@NonNull final TextView textView, final int actionId, @Nullable final KeyEvent keyEvent)
	{
		// Returning true marks every editor action as handled, so the keyboard's action key does
		// nothing further.
		return true;
	}

	/**
	 * Public, so it can be called without a button click; it does nothing when no listener was
	 * attached.
	 */
	public void notifyListener(@Nullable final String text)
	{
		if (listener != null) {
			listener.onTextEntered(this, text);
		}
	}

	/**
	 * Implemented by the host context; text may be null when getText found no Editable.
	 */
	public interface Listener
	{
		void onTextEntered(@NonNull BaseDialogFragment fragment, @Nullable String text);
	}
}
