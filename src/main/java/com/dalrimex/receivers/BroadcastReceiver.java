/*
 * Wraps an Android broadcast receiver so that it is registered and unregistered at most once each.
 * The synchronized register and unregister share registeredContext as their only state, so a
 * second register is ignored until unregister clears it. The lifecycle constructor adds the
 * receiver as an observer; onCreate then registers with the stored context, and onDestroy detaches
 * the observer and unregisters.
 */
package com.dalrimex.receivers;

import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * <p>
 * A broadcast receiver that registers itself with the filter from {@link #getIntentFilter()}:
 * at once with {@link #register(Context)}, or for the life of a {@link Lifecycle} (registered
 * when it is created, unregistered when it is destroyed).
 * </p>
 */
public abstract class BroadcastReceiver extends android.content.BroadcastReceiver implements DefaultLifecycleObserver {

	/**
	 * Context the receiver is registered with; null while unregistered.
	 */
	public Context registeredContext;

	/**
	 * Context used for a lifecycle-bound registration.
	 */
	public final Context context;

	/**
	 * Leaves context null, so with this constructor only register(Context) and unregister apply.
	 */
	public BroadcastReceiver() {
		this.context = null;
	}

	/**
	 * Ties the registration to {@code lifecycle}.
	 *
	 * @param context   Context to register with.
	 * @param lifecycle Lifecycle that registers and unregisters the receiver.
	 */
	public BroadcastReceiver(final Context context, final Lifecycle lifecycle) {
		this.context = context;
		// Done last, after context is set, because Lifecycle replays onCreate at once to an
		// observer added to an already created lifecycle.
		lifecycle.addObserver(this);
	}

	/**
	 * @return The filter the receiver is registered with.
	 */
	@NonNull
	public abstract IntentFilter getIntentFilter();

	/**
	 * Registers the receiver with {@code context}; a second call does nothing.
	 */
	public synchronized void register(final Context context) {
		// A repeated call keeps the first registration, even when it passes a different context.
		if (registeredContext != null) {
			return;
		}
		registeredContext = context;
		context.registerReceiver(this, getIntentFilter());
	}

	/**
	 * Unregisters the receiver if it is registered.
	 */
	public synchronized void unregister() {
		if (registeredContext == null) {
			return;
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not registered
		// there; that case is ignored so the state is reset anyway.
		try {
			registeredContext.unregisterReceiver(this);
		} catch (IllegalArgumentException ignored) {
		}
		registeredContext = null;
	}

	@Override
	public void onCreate(@NonNull final LifecycleOwner owner) {
		register(context);
	}

	@Override
	public void onDestroy(@NonNull final LifecycleOwner owner) {
		// Removes itself first so this lifecycle stops holding a reference to the receiver.
		owner.getLifecycle().removeObserver(this);
		unregister();
	}
}
