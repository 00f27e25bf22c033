/*
 * Sets the group row holder's name field by finding it by id and checking that it is a TextView. A
 * missing view throws, and unbind does nothing.
 */
package com.dalrimex.appmanager.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.resource.ids.ViewIds;

public class ManageGroupsRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ManageGroupsRecyclerViewAdapter$ViewHolder_ViewBinding(
      ManageGroupsRecyclerViewAdapter.ViewHolder target, View source) {
    target.nameTextView = Utils.findRequiredViewAsType(source, ViewIds.textview_name, "field 'nameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
