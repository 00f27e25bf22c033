/*
 * Connects the detail screen's layout views to the activity's public fields by id, after the base
 * binding has done its part. Each lookup is a required one: if the view is missing, Butter Knife
 * throws an error that names the quoted field. The clear-name button is also kept in
 * clearNameButton, and its clicks are forwarded to the activity's onClick through a debouncing
 * listener.
 */
package com.dalrimex.appmanager.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrimex.appmanager.R;
import com.dalrimex.appmanager.widgets.ComponentEntryStatusIconsView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

/**
 * The {@link ApplicationDetailsActivity} bindings.
 */
public final class ApplicationDetailsActivity_ViewBinding extends Activity_ViewBinding {
	/**
	 * The target.
	 */
	public ApplicationDetailsActivity target;

	/**
	 * The button to clear the name.
	 */
	public View clearNameButton;

	/**
	 * Initializes a new instance of the {@link ApplicationDetailsActivity_ViewBinding} class.
	 *
	 * @param target the {@link ApplicationDetailsActivity}.
	 * @param source the source {@link View}.
	 */
	public ApplicationDetailsActivity_ViewBinding(final ApplicationDetailsActivity target, View source) {
		// The base binding handles the shared views before this screen's fields are set.
		super(target, source);
		this.target = target;
		target._actionModeButtons = Utils.findRequiredViewAsType(source, R.id.action_mode_buttons, "field '_actionModeButtons'", BottomNavigationView.class);
		// The description text appears in the error if the layout lacks this view.
		View view = Utils.findRequiredView(source, R.id.button_clear_name, "field '_clearNameButton' and method 'onClick'");
		target._clearNameButton = view;
		clearNameButton = view;
		// Butter Knife's debouncing listener drops extra clicks that arrive in quick succession
		// before passing one on.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickView) {
				target.onClick(clickView);
			}
		});
		// The remaining views are looked up and cast to their expected types, failing if either
		// step does not match.
		target._componentEntryStatusIcons = Utils.findRequiredViewAsType(source, R.id.component_entry_status_icons, "field '_componentEntryStatusIcons'", ComponentEntryStatusIconsView.class);
		target._descriptionTextView = Utils.findRequiredViewAsType(source, R.id.textview_description, "field '_descriptionTextView'", TextView.class);
		target._iconImageView = Utils.findRequiredViewAsType(source, R.id.imageview_icon, "field '_iconImageView'", ImageView.class);
		target._nameEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_name, "field '_nameEditText'", EditText.class);
		target._labelTextView = Utils.findRequiredViewAsType(source, R.id.textview_label, "field '_labelTextView'", TextView.class);
		target._tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field '_tabLayout'", TabLayout.class);
		target._viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field '_viewPager'", ViewPager2.class);
	}
}
