/*
 * Static ad state shared with the AbInit2 listeners: a banner, flags, and an interstitial that
 * requestInterstitial reloads with a plain request carrying no network extras.
 */
package com.google.games.basegameutils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AbInit2{


	public static AdView bannerAd;

        public static boolean personalizedOff=false;
	public static boolean bannerLoaded = true;
	
	

	/**
	 * Not assigned here; it must be set before requestInterstitial calls loadAd on it.
	 */
	static InterstitialAd interstitialAd;
	


static void requestInterstitial() {
        AdRequest adRequestNPA = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestNPA);
    }

}
