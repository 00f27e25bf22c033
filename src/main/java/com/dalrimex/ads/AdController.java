package com.dalrimex.ads;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * This class defines the basic functionality for an adController.
 *
 */
public abstract class AdController implements LifecycleObserver {
	
	/** The context of this ad controller. */
	public final Context context;
	
	/** The lifecycle for this ad controller. */
	public final Lifecycle lifecycle;
	
	/**
	 * The bound type lets one argument act as both the context and the lifecycle owner. The
	 * controller registers itself here, so its lifecycle callbacks start with no further setup.
	 */
	public <T extends Context & LifecycleOwner> AdController(final T context) {
		this.lifecycle = context.getLifecycle();
		this.context = context;
		this.lifecycle.addObserver(this);
	}
	
	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE) public void onPause() {}
	
	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME) public void onResume() {}
	
	/**
	 * Unregisters so the lifecycle no longer calls this controller after it is destroyed.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY) public void onDestroy() {
		this.lifecycle.removeObserver(this);
	}
}
