/*
 * Sets the five view fields of the favorites app row holder by finding each view by id in the row
 * and checking its type. The ids are the same ones the component entry row uses, which matches the
 * shared layout. ButterKnife's finder throws IllegalStateException when a view is missing or has
 * another type. unbind does nothing.
 */
package com.dalrimex.appmanager.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.dalrimex.appmanager.widgets.ComponentEntryStatusIconsView;

import app.resource.ids.ViewIds;

public class FavoritesRecyclerViewAdapter$ApplicationViewHolder_ViewBinding implements Unbinder {
  public FavoritesRecyclerViewAdapter$ApplicationViewHolder_ViewBinding(
      FavoritesRecyclerViewAdapter.ApplicationViewHolder target, View source) {
    target.checkedImageView = Utils.findRequiredViewAsType(source, ViewIds.imageview_checked, "field 'checkedImageView'", ImageView.class);
    target.componentEntryStatusIcons = Utils.findRequiredViewAsType(source, ViewIds.component_entry_status_icons, "field 'componentEntryStatusIcons'", ComponentEntryStatusIconsView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, ViewIds.textview_description, "field 'descriptionTextView'", TextView.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, ViewIds.imageview_icon, "field 'iconImageView'", ImageView.class);
    target.labelTextView = Utils.findRequiredViewAsType(source, ViewIds.textview_label, "field 'labelTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
