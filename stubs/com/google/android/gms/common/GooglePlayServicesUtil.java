package com.google.android.gms.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Google Play services' GooglePlayServicesUtil (partly obfuscated names), with the
 * members DeferredLifecycleHelper calls. Play services are never present here, so the status is
 * always SERVICE_MISSING.
 */
public final class GooglePlayServicesUtil {
	public static final int SERVICE_MISSING = 1;

	public static int isGooglePlayServicesAvailable(Context context) {
		return SERVICE_MISSING;
	}

	// the app's name, put into the status text
	public static String f(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	// the intent that resolves the status: the Play services page in the store
	public static Intent a(int code) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
	}
}
