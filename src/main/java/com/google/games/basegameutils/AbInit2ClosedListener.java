/*
 * Requests a new AbInit2 interstitial each time the shown one closes.
 */
package com.google.games.basegameutils;

import com.google.android.gms.ads.AdListener;

class AbInit2ClosedListener extends AdListener {

			@Override
			public void onAdClosed() {
				
				AbInit2.requestInterstitial();
			}

	}
