package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AdMob's InterstitialAd: a load needs no network and answers onAdLoaded on the main
 * looper; show() opens the (empty) ad, which closes again at once on the main looper.
 * getLastRequest() lets tests see what was loaded.
 */
public class InterstitialAd {
	private final Handler main = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private AdRequest lastRequest;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/**
	 * Ignored, so loadAd works without an ID, unlike AdMob.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		lastRequest = request;
		main.post(new Runnable() {
			public void run() {
				loaded = true;
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		if (listener != null) {
			listener.onAdOpened();
		}
		main.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onAdClosed();
				}
			}
		});
	}

	public AdRequest getLastRequest() {
		return lastRequest;
	}
}
