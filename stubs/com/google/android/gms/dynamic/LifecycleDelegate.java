package com.google.android.gms.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Google Play services' LifecycleDelegate (obfuscated names), with the members zza
 * calls: a fragment/view lifecycle forwarded to the real object once it exists.
 */
public interface LifecycleDelegate {
	View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState); // onCreateView
	void a(Activity activity, Bundle attrs, Bundle savedInstanceState); // onInflate
	void a(Bundle savedInstanceState); // onCreate
	void a(); // onStart
	void b(Bundle outState); // onSaveInstanceState
	void b(); // onResume
	void c(); // onPause
	void d(); // onStop
	void e(); // onDestroyView
	void f(); // onDestroy
	void g(); // onLowMemory
}
