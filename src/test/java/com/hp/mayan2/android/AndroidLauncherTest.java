/*
 * Starts AndroidLauncher under Robolectric and checks the platform side of the game: the consent
 * dialog and non-personalised banner, the interstitial's load and show cycle, the intents behind
 * menu actions, and that billing adds gold only on a paid answer. Each test builds a new launcher;
 * the static billing response is set back to unpaid after each, since a test that sets it to OK
 * would otherwise leak into the next.
 */
package com.hp.mayan2.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.bratetra.hp.maya2.game.MainGame;
import com.bratetra.hp.maya2.tool.SaveData;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.games.basegameutils.AbInit;
import com.google.games.basegameutils.Cookies;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	private AndroidLauncher launcher;

	@Before
	public void start() {
		// Lets libGDX start without loading native libraries, which the test runtime cannot
		// provide.
		GdxNativesLoader.disableNativesLoading = true;
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
	}

	@After
	public void unpaid() {
		BillingClient.setResponseForTest(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
	}

	private ViewGroup consent(Dialog dialog) {
		// The dialog's content frame holds one layout; its children are the consent view's items,
		// read by position.
		return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	private Intent started() {
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void startShowsConsentOnceAndNonPersonalisedAds() {
		assertSame(launcher, MainGame.platform);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The fourth child closes the dialog.
		consent(dialog).getChildAt(3).performClick();
		assertFalse(dialog.isShowing());

		Robolectric.buildActivity(AndroidLauncher.class).setup();
		// A second launcher shows no new dialog once consentShown is set.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(Cookies.consentShown);

		assertTrue(AbInit.bannerLoaded);
		ViewGroup container = (ViewGroup) AbInit.bannerAd.getParent();
		assertEquals(1, container.getChildCount());
		// An npa value of 1 marks the request as non-personalised.
		assertEquals("1", AbInit.bannerAd.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
		// One banner load only, so no personalised request goes out first.
		AbInit.showBannerAd(launcher, new RelativeLayout(launcher));
		shadowOf(Looper.getMainLooper()).runOneTask();
		// Idle after a single task means only one load was posted.
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	@Test
	public void interstitialShowsWhenLoadedAndReloadsAfterClosing() {
		AdRequest first = launcher.interstitial.getLastRequest();
		assertEquals("1", first.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
		assertTrue(launcher.interstitial.isLoaded());
		launcher.showAd();
		// Showing uses up the loaded ad.
		assertFalse(launcher.interstitial.isLoaded());
		launcher.showAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(first, launcher.interstitial.getLastRequest());
		// The second show finds nothing loaded; after the looper runs, a new request has been made
		// and has loaded.
		assertTrue(launcher.interstitial.isLoaded());
	}

	@Test
	public void menuActionsStartTheirIntents() {
		MainGame game = (MainGame) launcher.getApplicationListener();
		game.navigateTo("show_share");
		Intent share = started();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		game.navigateTo("show_rate");
		assertEquals("market://details?id=" + launcher.getPackageName(), started().getDataString());
		game.navigateTo("show_more");
		assertEquals("market://search?q=pub:" + AndroidLauncher.DEVELOPER, started().getDataString());
		game.navigateTo("show_leaderboard");
		// The leaderboard action starts no activity here.
		assertNull(started());

		consent(ShadowDialog.getLatestDialog()).getChildAt(2).performClick();
		// The third child opens the ads policy page.
		assertEquals("https://policies.google.com/technologies/ads", started().getDataString());
	}

	@Test
	public void goldIsAddedOnlyWhenBillingAnswersPaid() {
		MainGame game = (MainGame) launcher.getApplicationListener();
		SaveData.getInstance().setPrefsName("test");
		game.navigateTo("shop_buy3");
		assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast());
		// An unpaid answer shows a toast and queues nothing for the game thread.
		assertEquals(0, launcher.getRunnables().size);

		BillingClient.setResponseForTest(BillingClient.BillingResponseCode.OK);
		game.navigateTo("shop_buy1");
		// A paid answer only queues the gold change; running the runnable applies it.
		launcher.getRunnables().pop().run();
		assertEquals(AndroidLauncher.GOLD_PACK_AMOUNT, SaveData.getInstance().getGold());

		game.navigateTo("show_shop_buy_props_ok");
		assertEquals("Props bought", ShadowToast.getTextOfLatestToast());
	}
}
