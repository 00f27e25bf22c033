/*
 * Sets the group header holder's select button by finding it by id and checking that it is a
 * MaterialButton. A missing view throws, and unbind does nothing.
 */
package com.dalrimex.appmanager.adapters;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import app.resource.ids.ViewIds;

public class FavoritesRecyclerViewAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  public FavoritesRecyclerViewAdapter$GroupViewHolder_ViewBinding(
      FavoritesRecyclerViewAdapter.GroupViewHolder target, View source) {
    target.buttonSelectGroup = Utils.findRequiredViewAsType(source, ViewIds.button_select_group, "field 'buttonSelectGroup'", MaterialButton.class);
  }

  @Override
  public void unbind() {
  }
}
