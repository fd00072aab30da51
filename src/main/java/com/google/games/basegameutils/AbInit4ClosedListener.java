/*
 * Requests a fresh AbInit4 interstitial whenever the shown one is closed.
 */
package com.google.games.basegameutils;

import com.google.android.gms.ads.AdListener;

class AbInit4ClosedListener extends AdListener {

			@Override
			public void onAdClosed() {
				
				AbInit4.requestInterstitial();
			}

	}
