package com.google.android.gms.common.internal;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Stand-in for Google Play services' status texts (obfuscated zzf), with the members
 * DeferredLifecycleHelper calls.
 */
public final class zzf {
	// the status message
	public static String a(Context context, int code, String appName) {
		if (code == GooglePlayServicesUtil.SERVICE_MISSING) {
			return appName + " won't run without Google Play services, which are missing from your device.";
		}
		return appName + " is having trouble with Google Play services.";
	}

	// the action button's label, or null when the status has no action
	public static String b(Context context, int code) {
		return code == GooglePlayServicesUtil.SERVICE_MISSING ? "Install" : null;
	}
}
