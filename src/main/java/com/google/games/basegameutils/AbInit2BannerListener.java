/*
 * Banner listener for AbInit2. On load, it makes AbInit2.bannerAd the stored container's only
 * child, using the layout params passed at construction. On a failed load, it clears
 * AbInit2.bannerLoaded.
 */
package com.google.games.basegameutils;

import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

/**
 * Shows AbInit2.bannerAd in the given container with the given layout params once it loads.
 */
class AbInit2BannerListener extends AdListener {

					
			        private RelativeLayout container;
			        private RelativeLayout.LayoutParams layoutParams;

			AbInit2BannerListener(RelativeLayout container, RelativeLayout.LayoutParams layoutParams) {
				this.container = container;
				this.layoutParams = layoutParams;
			}
			
			@Override
			public void onAdLoaded() {
				try {
					// Clearing first prevents addView from throwing when the banner is already
					// this container's child from an earlier load.
					container.removeAllViews();
					container.addView(AbInit2.bannerAd, layoutParams);
				} catch (Exception e) {
					Log.e("error :","get ad error. ");
				}
				
				super.onAdLoaded();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
	               
	                AbInit2.bannerLoaded = false; 
	            }
			
			@Override
			public void onAdOpened() {
                
	            super.onAdOpened();
	        }
		
	}
