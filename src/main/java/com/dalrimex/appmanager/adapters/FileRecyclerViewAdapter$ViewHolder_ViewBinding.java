package com.dalrimex.appmanager.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import c.b.c_2;

import app.resource.ids.ViewIds;

public class FileRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FileRecyclerViewAdapter$ViewHolder_ViewBinding(
      FileRecyclerViewAdapter.ViewHolder target, View source) {
    target.checkedImageView = c_2.d(source, ViewIds.imageview_checked, "field 'checkedImageView'", ImageView.class);
    target.dateTextView = c_2.d(source, ViewIds.textview_date, "field 'dateTextView'", TextView.class);
    target.fileNameTextView = c_2.d(source, ViewIds.textview_filename, "field 'fileNameTextView'", TextView.class);
    target.fileTypeImageView = c_2.d(source, ViewIds.imageview_filetype, "field 'fileTypeImageView'", ImageView.class);
    target.sizeTextView = c_2.d(source, ViewIds.textview_size, "field 'sizeTextView'", TextView.class);
  }

  /**
   * Nothing is released; the holder keeps its views.
   */
  @Override
  public void unbind() {
  }
}
