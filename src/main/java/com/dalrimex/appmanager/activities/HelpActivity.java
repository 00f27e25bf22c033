package com.dalrimex.appmanager.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.activities.AuthenticatedActivity;
import app.repository.ApplicationRepository;
import app.resource.ids.LayoutResources;
import app.resource.ids.ViewIds;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A subclass of {@link AuthenticatedActivity} responsible for displaying help
 * functionality to the user.
 */

public final class HelpActivity extends AuthenticatedActivity
{
	// ----------------------------------------
	// REFERENCE VIEW MEMBERS
	// ----------------------------------------

	/** {@link TextView} for displaying excluded applications */
	@BindView ( ViewIds.textview_excluded_applications )
	public TextView _excludedApplicationsTextView;

	// ----------------------------------------
	// PUBLIC METHODS
	// ----------------------------------------

	/**
	 * Launches the instance of {@link HelpActivity}.
	 *
	 * @param context The {@link Activity} to launch from.
	 */

	public static void start ( final Activity context )
	{
		// Start the activity.
		context.startActivity ( new Intent ( context, HelpActivity.class ) );
	}

	// ----------------------------------------
	// OVERRIDDEN METHODS
	// ----------------------------------------

	@Override
	public String getLogTag ( )
	{
		// Tag identifying this activity's log output.
		return "HelpActivity";
	}

	@Override
	public void onCreate ( Bundle savedInstanceState )
	{
		// Pass through to super.
		super.onCreate ( savedInstanceState );

		// Set the view and enable navigation.
		setContentView ( LayoutResources.activity_help );
		setNavigationEnabled ( true );

		// Retrieve the excluded applications sorted alphabetically ascending.
		ArrayList<String> apps = new ArrayList<> ( ApplicationRepository.excludedPackages );
		// The repository set is copied before sorting, so it is never reordered here. Sorting is
		// by natural String order, which is case-sensitive: "Zeta" sorts before "alpha".
		Collections.sort ( apps );

		// Build a delimited string builder.
		StringBuilder builder = new StringBuilder ( );
		// Each package becomes one line of the form "\t- name\n", including a trailing newline. An
		// empty set leaves the text empty.
		for ( String app : apps )
			builder.append ( "\t- " ).append ( app ).append ( "\n" );

		// Set the text to the delimited string.
		_excludedApplicationsTextView.setText ( builder );
	}
}
