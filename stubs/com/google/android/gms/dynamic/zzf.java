package com.google.android.gms.dynamic;

/**
 * Stand-in for Google Play services' delegate-created callback (obfuscated zzf), as zza calls it.
 */
public interface zzf<T extends LifecycleDelegate> {
	void a(T delegate);
}
