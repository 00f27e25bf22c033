package com.dalrimex.appmanager.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;

import app.dialogs.AddGroupDialogFragment;
import app.resource.ids.ViewIds;

/**
 * Binding class between the {@code ManageGroupsActivity} and its layout view.
 */
public final class ManageGroupsActivity_ViewBinding extends Activity_ViewBinding {

    public ManageGroupsActivity target;

    public View addGroupButton;

    /**
     * Initializes a new instance of the {@code ManageGroupsActivity_ViewBinding} class.
     *
     * @param target The {@code ManageGroupsActivity} whose views will be bound.
     * @param source The visual representation of the {@code ManageGroupsActivity}.
     */
    public ManageGroupsActivity_ViewBinding(ManageGroupsActivity target, View source) {
        super(target, source);
        this.target = target;

        // Both views are found in source by id and checked against the given types.
        target._emptyTextView = Utils.findRequiredViewAsType(source, ViewIds.textview_empty, "field '_emptyTextView'", TextView.class);
        target._recyclerView = Utils.findRequiredViewAsType(source, ViewIds.recyclerview, "field '_recyclerView'", EmptyRecyclerView.class);

        View view;

        view = Utils.findRequiredView(source, ViewIds.button_add_group, "method 'onAddGroup'");
        this.addGroupButton = view;

        // The add button opens AddGroupDialogFragment on the target. The button itself is kept in
        // addGroupButton.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.showDialog(AddGroupDialogFragment.newInstance(target), false);
            }
        });
    }
}
