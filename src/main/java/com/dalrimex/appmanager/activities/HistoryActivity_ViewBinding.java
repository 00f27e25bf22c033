package com.dalrimex.appmanager.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;

import app.resource.ids.ViewIds;

/**
 * A subclass of {@link Activity_ViewBinding} that binds the views for the
 * {@link HistoryActivity}.
 */

public final class HistoryActivity_ViewBinding extends Activity_ViewBinding
{
	// ----------------------------------------
	// CONSTRUCTORS
	// ----------------------------------------

	/**
	 * Main constructor for the class.
	 *
	 * @param target The {@link HistoryActivity} to bind the views to.
	 * @param source The {@link View} to source from.
	 */

	public HistoryActivity_ViewBinding ( HistoryActivity target, View source )
	{
		// Pass through to super.
		super ( target, source );

		// Set the target.
		this.target = target;

		// Map the view classes.
		target._emptyTextView = Utils.findRequiredViewAsType (
				source, ViewIds.textview_empty,
				"field '_emptyTextView'", TextView.class
		);
		// Both views must exist in activity_history with these types. findRequiredViewAsType
		// throws when a view is missing or has another type, so the field is never left null here.
		target._recyclerView = Utils.findRequiredViewAsType (
				source, ViewIds.recyclerview,
				"field '_recyclerView'", EmptyRecyclerView.class
		);
	}

	// ----------------------------------------
	// REFERENCE VIEW MEMBERS
	// ----------------------------------------

	/** The {@link HistoryActivity} to hold a reference to. */
	public HistoryActivity target;
}
