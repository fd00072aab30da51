/*
 * Static ad state shared with the AbInit4 listeners: the banner they attach, flags, and an
 * interstitial that is reloaded with a plain request without npa extras.
 */
package com.google.games.basegameutils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AbInit4{


	public static AdView bannerAd;

	public static boolean adsEnabled=true;
        public static boolean personalizedOff=false;
	public static boolean bannerLoaded = false;



	/**
	 * Must be assigned before requestInterstitial, which calls loadAd on it.
	 */
	static InterstitialAd interstitialAd;

static void requestInterstitial() {
        AdRequest adRequestNPA = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestNPA);
}



}
