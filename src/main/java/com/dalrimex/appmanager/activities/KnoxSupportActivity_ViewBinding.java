/*
 * Binds KnoxSupportActivity's button_positive view to the activity's onClick after the parent
 * binding runs, and keeps the activity and that view in fields. findRequiredView fails the binding
 * when the layout lacks the view.
 */
package com.dalrimex.appmanager.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrimex.appmanager.samsung_20200827.R;

public class KnoxSupportActivity_ViewBinding extends Activity_ViewBinding {
  public KnoxSupportActivity activity;
  public View positiveButton;

  public KnoxSupportActivity_ViewBinding(KnoxSupportActivity activity, View rootView) {
    super(activity, rootView);

    this.activity = activity;

    View view = Utils.findRequiredView(rootView, R.id.button_positive, "method 'onClick'");
    positiveButton = view;
    // ButterKnife's debouncing listener drops taps that arrive in quick succession, so onClick is
    // not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
  }
}
