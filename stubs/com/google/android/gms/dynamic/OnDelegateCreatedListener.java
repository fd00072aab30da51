package com.google.android.gms.dynamic;

/**
 * Stand-in for Google Play services' OnDelegateCreatedListener, as DeferredLifecycleHelper calls it.
 */
public interface OnDelegateCreatedListener<T extends LifecycleDelegate> {
	void onDelegateCreated(T delegate);
}
