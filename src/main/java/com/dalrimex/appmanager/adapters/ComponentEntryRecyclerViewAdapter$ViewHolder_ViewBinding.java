/*
 * Sets the five view fields of the component-entry row holder by finding each view by id inside
 * the row and checking its type. The constructor does all the work, and unbind leaves the fields
 * as they are.
 */
package com.dalrimex.appmanager.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.dalrimex.appmanager.widgets.ComponentEntryStatusIconsView;

import app.resource.ids.ViewIds;

public class ComponentEntryRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ComponentEntryRecyclerViewAdapter$ViewHolder_ViewBinding(
      ComponentEntryRecyclerViewAdapter.ViewHolder target, View view) {
    // ButterKnife's findRequiredViewAsType throws IllegalStateException naming the quoted field
    // when the id is absent from the row or the view has another type, so a layout mismatch shows
    // up as soon as a row is created.
    target.checkedImageView = Utils.findRequiredViewAsType(view, ViewIds.imageview_checked, "field 'checkedImageView'", ImageView.class);
    target.componentEntryStatusIcons = Utils.findRequiredViewAsType(view, ViewIds.component_entry_status_icons, "field 'componentEntryStatusIcons'", ComponentEntryStatusIconsView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(view, ViewIds.textview_description, "field 'descriptionTextView'", TextView.class);
    target.iconImageView = Utils.findRequiredViewAsType(view, ViewIds.imageview_icon, "field 'iconImageView'", ImageView.class);
    target.labelTextView = Utils.findRequiredViewAsType(view, ViewIds.textview_label, "field 'labelTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
