/*
 * Sets the file row holder's five view fields (check mark, date, name, type icon and size) by
 * finding each view by id in the row and checking its type. A missing or mistyped view makes
 * ButterKnife throw, and unbind does nothing.
 */
package com.dalrimex.appmanager.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.resource.ids.ViewIds;

public class FileRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FileRecyclerViewAdapter$ViewHolder_ViewBinding(
      FileRecyclerViewAdapter.ViewHolder target, View source) {
    target.checkedImageView = Utils.findRequiredViewAsType(source, ViewIds.imageview_checked, "field 'checkedImageView'", ImageView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, ViewIds.textview_date, "field 'dateTextView'", TextView.class);
    target.fileNameTextView = Utils.findRequiredViewAsType(source, ViewIds.textview_filename, "field 'fileNameTextView'", TextView.class);
    target.fileTypeImageView = Utils.findRequiredViewAsType(source, ViewIds.imageview_filetype, "field 'fileTypeImageView'", ImageView.class);
    target.sizeTextView = Utils.findRequiredViewAsType(source, ViewIds.textview_size, "field 'sizeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
