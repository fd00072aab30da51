/*
 * Banner listener for AbInit4. On load, it sets AbInit4.bannerLoaded and makes AbInit4.bannerAd
 * the container's only child with its own layout params. On a failed load, it clears the flag.
 */
package com.google.games.basegameutils;

import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

class AbInit4BannerListener extends AdListener {

					
			private RelativeLayout container;

			AbInit4BannerListener(RelativeLayout container) {
				this.container = container;
			}

			@Override
			public void onAdLoaded() {
				try {
					AbInit4.bannerLoaded = true;
					// Removing all views first avoids re-adding a banner that is already a child
					// of this container.
					container.removeAllViews();
					container.addView(AbInit4.bannerAd);
				} catch (Exception e) {
					Log.e("error :","get ad error. ");
				}
				
				super.onAdLoaded();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
	               
	                AbInit4.bannerLoaded = false; 
	            }
			
			@Override
			public void onAdOpened() {
                
	            super.onAdOpened();
	        }
		
	}
