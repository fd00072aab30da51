/*
 * Hosts the game on Android and answers its PlatformListener calls. onCreate stacks the libGDX
 * game view and a bottom banner container in one layout, then sets up consent, the banner, an
 * interstitial and billing, so the methods below expect onCreate to have run. Work that touches
 * views, activities or ads is handed to the UI thread with runOnUiThread, while a finished
 * purchase posts its gold grant back to the game thread. The screen callbacks only switch the
 * banner: shown on menus and other screens, hidden in play.
 */
package com.hp.mayan2.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.bratetra.hp.maya2.game.MainGame;
import com.bratetra.hp.maya2.tool.PlatformListener;
import com.bratetra.hp.maya2.tool.SaveData;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.PlayGames;
import com.google.games.basegameutils.AbInit;
import com.google.games.basegameutils.Cookies;

public class AndroidLauncher extends AndroidApplication implements PlatformListener {
	// Network extras of every ad request; npa=1 asks for non-personalised ads, as the consent text says.
	public static final Bundle adExtras = new Bundle();
	/**
	 * Product id passed to launchBillingFlow; each OK purchase response adds GOLD_PACK_AMOUNT
	 * gold, whatever product id it reports.
	 */
	static final String GOLD_PACK = "gold_pack";
	static final int GOLD_PACK_AMOUNT = 1000;
	static final String LEADERBOARD_ID = "LEADERBOARD_ID";
	static final String DEVELOPER = "DEVELOPER_NAME";

	private RelativeLayout bannerContainer;
	/**
	 * May be null or not yet loaded; showAd checks both and then shows nothing.
	 */
	InterstitialAd interstitial;
	private BillingClient billing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A later onCreate puts the same key again and just overwrites it, so the static bundle
		// keeps one npa entry.
		adExtras.putString("npa", "1");

		RelativeLayout layout = new RelativeLayout(this);
		// The launcher itself is the game's platform listener; the third argument names the
		// preferences store, as GdxTest's launch passes it.
		View gameView = initializeForView(new MainGame(false, this, "mayan2"), new AndroidApplicationConfiguration());
		layout.addView(gameView);
		bannerContainer = new RelativeLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Added after the game view, so the banner draws over the bottom edge of the game rather
		// than shrinking it.
		layout.addView(bannerContainer, params);
		setContentView(layout);

		// Consent is asked for before the banner and interstitial are set up.
		Cookies.showConsentIfNeeded(this);
		AbInit.showBannerAd(this, bannerContainer);
		interstitial = AbInit.createInterstitialAd(this);
		billing = new BillingClient(this, new BillingClient.PurchasesUpdatedListener() {
			public void onPurchasesUpdated(int responseCode, String productId) {
				// Any other code, a cancelled purchase included, grants nothing and only shows the
				// toast.
				if (responseCode == BillingClient.BillingResponseCode.OK) {
					// Gold is game state, so it is added on the game's thread.
					postRunnable(new Runnable() {
						public void run() {
							SaveData.getInstance().addGold(GOLD_PACK_AMOUNT);
						}
					});
				} else {
					Toast.makeText(AndroidLauncher.this, "Purchase not completed", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * With no app for the URI, as on a device without the store, it logs and returns, so rate and
	 * showMoreGames then do nothing.
	 */
	private void open(String uri) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch (ActivityNotFoundException e) {
			Log.e("mayan2", "no app for " + uri);
		}
	}

	private void setBannerShown(final boolean shown) {
		runOnUiThread(new Runnable() {
			public void run() {
				// GONE rather than INVISIBLE, so the hidden banner takes no layout space.
				bannerContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void share() {
		runOnUiThread(new Runnable() {
			public void run() {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
				startActivity(Intent.createChooser(send, "Share"));
			}
		});
	}

	@Override
	public void rate() {
		runOnUiThread(new Runnable() {
			public void run() {
				open("market://details?id=" + getPackageName());
			}
		});
	}

	@Override
	public void showMoreGames() {
		runOnUiThread(new Runnable() {
			public void run() {
				open("market://search?q=pub:" + DEVELOPER);
			}
		});
	}

	@Override
	public void showLeaderboard(boolean show) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (PlayGames.isAuthenticated(AndroidLauncher.this)) {
					startActivityForResult(PlayGames.getLeaderboardIntent(AndroidLauncher.this, LEADERBOARD_ID), 0);
				}
			}
		});
	}

	@Override
	public void submitScore(final int score) {
		runOnUiThread(new Runnable() {
			public void run() {
				// When not signed in to Play Games the score is dropped, not kept for later.
				if (PlayGames.isAuthenticated(AndroidLauncher.this)) {
					PlayGames.submitScore(AndroidLauncher.this, LEADERBOARD_ID, score);
				}
			}
		});
	}

	@Override
	public void purchase() {
		runOnUiThread(new Runnable() {
			public void run() {
				billing.launchBillingFlow(AndroidLauncher.this, GOLD_PACK);
			}
		});
	}

	@Override
	public void confirmPropsPurchase() {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(AndroidLauncher.this, "Props bought", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void showAd() {
		runOnUiThread(new Runnable() {
			public void run() {
				// An interstitial that has not finished loading is skipped, not waited for.
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				}
			}
		});
	}

	@Override
	public void showAds() {
		setBannerShown(true);
	}

	@Override
	public void hideBanner() {
		setBannerShown(false);
	}

	@Override
	public void onMenuShown() {
		setBannerShown(true);
	}

	@Override
	public void onScreenShown() {
		setBannerShown(true);
	}

	@Override
	public void onGameShown() {
		setBannerShown(false);
	}

	@Override
	public void logEvent(String event) {
		Log.i("mayan2", event);
	}
}
