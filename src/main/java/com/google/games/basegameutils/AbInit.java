/*
 * Creates Mobile Ads SDK banner and interstitial ads through static helpers and keeps them in
 * static fields. showBannerAd anchors a banner to the bottom of a RelativeLayout and starts
 * loading it; when the ad loads, the listener makes the banner the container's only child.
 * bannerLoaded records the last load outcome. createInterstitialAd requests an ad immediately and
 * requests another after each close. Both build requests with the launcher's adExtras as network
 * extras when the npa entry is "1".
 */
package com.google.games.basegameutils;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.hp.mayan2.android.AndroidLauncher;

public class AbInit{


	/**
	 * Replaced by each showBannerAd call; the banner listener re-adds whatever this field holds
	 * when it fires.
	 */
	public static AdView bannerAd;

public static boolean adsEnabled=true;
        public static boolean personalizedOff=false;
	/**
	 * Set by the banner listener: true after a load, false after a failure.
	 */
	public static boolean bannerLoaded = false;
	
	/**
	 * Returns the banner, or null if any step throws; the exception is only logged.
	 */
	public static AdView showBannerAd (Activity activity, final RelativeLayout container) {
		AdView value = null;
		try {
		bannerAd = new AdView (activity);
		bannerAd.setAdUnitId ("BANNER_AD_UNIT_ID");
		bannerAd.setAdSize (AdSize.BANNER);

		// Wrap-content size, aligned to the parent's bottom and stretched between its left and
		// right edges.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                      layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                      bannerAd.setLayoutParams(layoutParams);

        AdRequest adRequestNPA = new AdRequest.Builder().build();
        // Non-personalised request when the launcher's extras carry npa=1.
        if ("1".equals(AndroidLauncher.adExtras.getString("npa"))) {
		adRequestNPA = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, AndroidLauncher.adExtras).build();
	}
        bannerAd.loadAd(adRequestNPA);
		// Attached right away, so the banner holds its place while the ad loads.
		container.addView(bannerAd);
		bannerAd.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
				try {
					bannerLoaded = true;
					// Clearing first keeps addView from throwing, since the banner is already a
					// child of this container after the add above.
					container.removeAllViews();
					container.addView(bannerAd);
				} catch (Exception e) {
					Log.e("error :","get ad error. ");
				}
				
				super.onAdLoaded();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
	               
	                bannerLoaded = false; 
	            }
			
			@Override
			public void onAdOpened() {
                
	            super.onAdOpened();
	        }
		});
		value = bannerAd;
		} catch (Exception e) {
			Log.e("error :","get ad error. ");
		}
		
		return value;
	}
	/**
	 * Single shared interstitial; requestInterstitial dereferences it, so createInterstitialAd
	 * must run first.
	 */
	static InterstitialAd interstitialAd;
	
	public static InterstitialAd createInterstitialAd (Activity activity) {
		InterstitialAd value = null;
		try {
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId("INTERSTITIAL_AD_UNIT_ID");
		requestInterstitial();
		interstitialAd.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
				
			}

	});
		interstitialAd.setAdListener(new AdListener() {
			
			@Override
			public void onAdClosed() {
				
				// Reloads after each close so the next show has an ad ready.
				requestInterstitial();
			}

	});
		value = interstitialAd;
} catch (Exception e) {
			Log.e("error :","get ad error. ");
	}
		return value;
}

/**
 * Applies the same npa rule as the banner request.
 */
private static void requestInterstitial() {
        AdRequest adRequestNPA = new AdRequest.Builder().build();
        if ("1".equals(AndroidLauncher.adExtras.getString("npa"))) {
		adRequestNPA = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, AndroidLauncher.adExtras).build();
	}
        interstitialAd.loadAd(adRequestNPA);
    }



}
