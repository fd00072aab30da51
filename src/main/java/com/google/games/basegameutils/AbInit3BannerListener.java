/*
 * Banner listener for AbInit3. On load, it sets AbInit3.bannerLoaded and makes AbInit3.bannerAd
 * the container's only child, keeping the banner's own layout params. On a failed load, it clears
 * the flag.
 */
package com.google.games.basegameutils;

import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

class AbInit3BannerListener extends AdListener {

					
			private RelativeLayout container;

			AbInit3BannerListener(RelativeLayout container) {
				this.container = container;
			}

			@Override
			public void onAdLoaded() {
				try {
					AbInit3.bannerLoaded = true;
					// Removing all views first avoids re-adding a banner that is already a child
					// of this container.
					container.removeAllViews();
					container.addView(AbInit3.bannerAd);
				} catch (Exception e) {
					Log.e("error :","get ad error. ");
				}
				
				super.onAdLoaded();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
	               
	                AbInit3.bannerLoaded = false; 
	            }
			
			@Override
			public void onAdOpened() {
                
	            super.onAdOpened();
	        }
		
	}
