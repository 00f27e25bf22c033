/*
 * Connects ApplicationListActivity to its inflated layout. The constructor finds each required
 * view in source and stores the display views in the activity's fields. It wires the clear-filter,
 * open-drawer and show-filter buttons to debounced listeners that forward to the activity's
 * onClick. The clear-filter button is both stored in the activity and given a listener, while the
 * other two buttons are kept only in this binding's fields.
 */
package com.dalrimex.appmanager.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.core.manager.R;

public final class ApplicationListActivity_ViewBinding extends Activity_ViewBinding
{
    public ApplicationListActivity target;

    public View clearFilterButton;

    public View openDrawerButton;

    public View showFilterButton;

    /**
     * Butter Knife's findRequiredView throws an exception naming the field or method when an id is
     * absent, so a layout change fails here rather than leaving a null field for onCreate.
     */
    public ApplicationListActivity_ViewBinding(ApplicationListActivity target, View source)
    {
        super(target, source);
        this.target = target;
        target._actionModeButtons = Utils.findRequiredViewAsType(source, R.id.action_mode_buttons, "field '_actionModeButtons'", BottomNavigationView.class);
        target._applicationCountTextView = Utils.findRequiredViewAsType(source, R.id.text_view_application_count, "field '_applicationCountTextView'", TextView.class);
        View clearFilter = Utils.findRequiredView(source, R.id.button_clear_filter, "field '_clearFilterButton' and method 'onClick'");
        target._clearFilterButton = clearFilter;
        clearFilterButton = clearFilter;
        // Debounced listeners ignore a click that arrives while another debounced click is
        // pending. Each passes its view on so onClick can branch on the id.
        clearFilter.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
        target._emptyTextView = Utils.findRequiredViewAsType(source, R.id.textview_empty, "field '_emptyTextView'", TextView.class);
        target._filterStatusTextView = Utils.findRequiredViewAsType(source, R.id.text_view_filter_status, "field '_filterStatusTextView'", TextView.class);
        target._nameEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_name, "field '_nameEditText'", EditText.class);
        target._recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field '_recyclerView'", EmptyRecyclerView.class);
        View openDrawer = Utils.findRequiredView(source, R.id.button_open_drawer, "method 'onClick'");
        openDrawerButton = openDrawer;
        openDrawer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
        View showFilter = Utils.findRequiredView(source, R.id.button_show_filter, "method 'onClick'");
        showFilterButton = showFilter;
        showFilter.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view)
            {
                target.onClick(view);
            }
        });
    }
}
