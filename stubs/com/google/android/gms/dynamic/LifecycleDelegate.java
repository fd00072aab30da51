package com.google.android.gms.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Google Play services' LifecycleDelegate, with the members DeferredLifecycleHelper
 * calls: a fragment/view lifecycle forwarded to the real object once it exists.
 */
public interface LifecycleDelegate {
	View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	void onInflate(Activity activity, Bundle attrs, Bundle savedInstanceState);
	void onCreate(Bundle savedInstanceState);
	void onStart();
	void onSaveInstanceState(Bundle outState);
	void onResume();
	void onPause();
	void onStop();
	void onDestroyView();
	void onDestroy();
	void onLowMemory();
}
