package com.dalrimex.appmanager.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import c.b.b_2;
import c.b.c_2;

import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.core.manager.R;

/**
 * Binds the views of activity_application_list into ApplicationListActivity. The clear-filter,
 * open-drawer and show-filter views all report clicks to onClick, which tells them apart by view
 * id.
 */
public final class ApplicationListActivity_ViewBinding extends Activity_ViewBinding
{
    public ApplicationListActivity target;

    public View clearFilterButton;

    public View openDrawerButton;

    public View showFilterButton;

    public ApplicationListActivity_ViewBinding(ApplicationListActivity target, View source)
    {
        super(target, source);
        this.target = target;
        target._actionModeButtons = c_2.d(source, R.id.action_mode_buttons, "field '_actionModeButtons'", BottomNavigationView.class);
        target._applicationCountTextView = c_2.d(source, R.id.text_view_application_count, "field '_applicationCountTextView'", TextView.class);
        // This view is both an activity field, whose visibility the filter observers toggle, and a
        // click source that resets the filters.
        View clearFilter = c_2.c(source, R.id.button_clear_filter, "field '_clearFilterButton' and method 'onClick'");
        target._clearFilterButton = clearFilter;
        clearFilterButton = clearFilter;
        clearFilter.setOnClickListener(new b_2() {
            @Override
            public void a(View view)
            {
                target.onClick(view);
            }
        });
        target._emptyTextView = c_2.d(source, R.id.textview_empty, "field '_emptyTextView'", TextView.class);
        target._filterStatusTextView = c_2.d(source, R.id.text_view_filter_status, "field '_filterStatusTextView'", TextView.class);
        target._nameEditText = c_2.d(source, R.id.edit_text_name, "field '_nameEditText'", EditText.class);
        target._recyclerView = c_2.d(source, R.id.recyclerview, "field '_recyclerView'", EmptyRecyclerView.class);
        View openDrawer = c_2.c(source, R.id.button_open_drawer, "method 'onClick'");
        openDrawerButton = openDrawer;
        openDrawer.setOnClickListener(new b_2() {
            @Override
            public void a(View view)
            {
                target.onClick(view);
            }
        });
        // The view id here must match the branch in onClick that launches the filter screen
        // through filterLauncher.
        View showFilter = c_2.c(source, R.id.button_show_filter, "method 'onClick'");
        showFilterButton = showFilter;
        showFilter.setOnClickListener(new b_2() {
            @Override
            public void a(View view)
            {
                target.onClick(view);
            }
        });
    }
}
