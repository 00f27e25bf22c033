/*
 * Looks up the six views of an operation-history row by id within the row's view and stores each
 * in the matching field of the ViewHolder, failing at once if any view is missing or of the wrong
 * type.
 */
package com.dalrimex.appmanager.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.resource.ids.ViewIds;

public class OperationHistoryRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * All lookups happen here, in one pass; each quoted string names the field in the error raised
   * when its id is absent from source.
   */
  public OperationHistoryRecyclerViewAdapter$ViewHolder_ViewBinding(
      OperationHistoryRecyclerViewAdapter.ViewHolder target, View source) {
    target.applicationNameTextView = Utils.findRequiredViewAsType(source, ViewIds.textview_application_name, "field 'applicationNameTextView'", TextView.class)
        ;
    target.dateTextView = Utils.findRequiredViewAsType(source, ViewIds.textview_date, "field 'dateTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, ViewIds.textview_description, "field 'descriptionTextView'", TextView.class)
        ;
    target.iconImageView = Utils.findRequiredViewAsType(source, ViewIds.imageview_icon, "field 'iconImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, ViewIds.textview_name, "field 'nameTextView'", TextView.class);
    target.operationTypeTextView = Utils.findRequiredViewAsType(source, ViewIds.textview_operation_type, "field 'operationTypeTextView'", TextView.class)
        ;
  }

  /**
   * Clears nothing, so the ViewHolder keeps its view references after unbinding.
   */
  @Override
  public void unbind() {
  }
}
