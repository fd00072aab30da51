/*
 * Ad listener whose load callback does nothing; other events keep AdListener defaults.
 */
package com.google.games.basegameutils;

import com.google.android.gms.ads.AdListener;

class AbInit3LoadedListener extends AdListener {

			@Override
			public void onAdLoaded() {
				
			}

	}
