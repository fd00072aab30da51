package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for AdMob's AdRequest and its Builder: holds the network extras (e.g. npa) per adapter.
 */
public final class AdRequest {
	private final Bundle extras;
	private final Class<?> adapter;

	AdRequest(Class<?> adapter, Bundle extras) {
		this.adapter = adapter;
		this.extras = extras;
	}

	public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
		return adapterClass == adapter ? extras : null;
	}

	public static final class Builder {
		private Bundle extras;
		private Class<?> adapter;

		/**
		 * Keeps the last adapter only, unlike AdMob.
		 */
		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
			adapter = adapterClass;
			extras = networkExtras;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(adapter, extras);
		}
	}
}
