package com.dalrimex.drawerlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import common.lib.drawer.R;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Drawer layout that sizes a view inside the drawer to the height of the status bar.
 */

public class DrawerLayout extends androidx.drawerlayout.widget.DrawerLayout implements androidx.drawerlayout.widget.DrawerLayout.DrawerListener {
  /**
   * Zero means the height is not known yet.
   */
  public final AtomicInteger statusBarHeight    = new AtomicInteger();
  public final AtomicInteger statusBarSpaceResId = new AtomicInteger();
  public final AtomicBoolean statusBarSpaceSized = new AtomicBoolean(false);

  public DrawerLayout(Context context, AttributeSet attrs) {
    super(context, attrs, 0);

    addDrawerListener(this);

    // Only statusBarSpace is read; other attributes are ignored.
    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DrawerLayout, 0, 0);
    int indexCount = attributes.getIndexCount();
    for(int i = 0; i < indexCount; i++) {
      int index = attributes.getIndex(i);
      if(index == R.styleable.DrawerLayout_statusBarSpace) {
        setStatusBarSpace(attributes.getResourceId(i, 0));
      }
    }
    attributes.recycle();

    // Zero when the platform has no status_bar_height dimen; the slide callback then retries the
    // lookup.
    statusBarHeight.set(getStatusBarHeight(context));
  }

  @Override
  public void onDrawerOpened(@NonNull View drawerView) {
    /* do nothing */
  }

  @Override
  public void onDrawerClosed(@NonNull View drawerView) {
    /* do nothing */
  }

  // Sizes the status bar space view in the drawer once, while the drawer slides
  @Override
  public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
    // Only the first slide event after setStatusBarSpace does the sizing. The flag stays set on
    // success, so later events skip. Each early return clears it so the next slide retries.
    if(statusBarSpaceSized.compareAndSet(false, true)) {
      // Retries the lookup while the height is zero, and gives up for this event if it is still
      // not positive.
      if(statusBarHeight.compareAndSet(0, getStatusBarHeight(getContext())) &&
          statusBarHeight.get() <= 0) {
        statusBarSpaceSized.set(false);
        return;
      }

      // Null when no view in the drawer has this id, including when none was set.
      View statusBarSpace = drawerView.findViewById(statusBarSpaceResId.get());
      if(statusBarSpace == null) {
        statusBarSpaceSized.set(false);
        return;
      }

      ViewGroup.LayoutParams params = statusBarSpace.getLayoutParams();
      params.height = statusBarHeight.get();
      statusBarSpace.setLayoutParams(params);
    }
  }

  @Override
  public void onDrawerStateChanged(int newState) {
    /* do nothing */
  }

  /**
   * Identifies the view whose height will track with the status bar
   *
   * @param drawerStatusBarSpace The id of the view to track with the status bar
   */
  public void setStatusBarSpace(int drawerStatusBarSpace) {
    // Clearing the flag lets the next slide size the newly chosen view.
    statusBarSpaceSized.set(false);
    statusBarSpaceResId.set(drawerStatusBarSpace);
    if(drawerStatusBarSpace != 0) {
      invalidate();
    }
  }

  /**
   * Obtains the height of the status bar
   * @param context In which the activity is running
   * @return Value of the status bar height
   */
  public final int getStatusBarHeight(Context context) {
    // getIdentifier returns 0 when the resource does not exist.
    int statusBarResId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return statusBarResId > 0 ? context.getResources().getDimensionPixelSize(statusBarResId) : 0;
  }
}
