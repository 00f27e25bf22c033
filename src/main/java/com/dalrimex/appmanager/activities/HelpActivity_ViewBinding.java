package com.dalrimex.appmanager.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import app.resource.ids.ViewIds;

/**
 * A subclass of {@link Activity_ViewBinding} that binds the views for the
 * {@link HelpActivity}.
 */

public final class HelpActivity_ViewBinding extends Activity_ViewBinding
{
	// ----------------------------------------
	// CONSTRUCTORS
	// ----------------------------------------

	/**
	 * Main constructor for the class.
	 *
	 * @param target The {@link HelpActivity} to bind the views to.
	 * @param source The {@link View} to source from.
	 */

	public HelpActivity_ViewBinding ( HelpActivity target, View source )
	{
		// Pass through to super.
		super ( target, source );

		// Set the target.
		this.target = target;

		// Map the view classes.
		target._excludedApplicationsTextView = Utils.findRequiredViewAsType (
				source, ViewIds.textview_excluded_applications, "field '_excludedApplicationsTextView'",
				TextView.class
		);
	}

	// ----------------------------------------
	// REFERENCE VIEW MEMBERS
	// ----------------------------------------

	/** The {@link HelpActivity} to hold a reference to. */
	public HelpActivity target;
}
