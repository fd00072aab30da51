package com.bratetra.hp.maya2.tool;

/**
 * What the game asks of the platform it runs on; the Android launcher implements it.
 */
public interface PlatformListener {
	/**
	 * The game calls these from its own thread; the Android launcher moves its UI work onto the UI
	 * thread.
	 */
	void share();
	void rate();
	void showMoreGames();
	void showLeaderboard(boolean show);
	void submitScore(int score);
	void purchase();
	void confirmPropsPurchase();
	void showAd();
	void showAds();
	void hideBanner();
	void onMenuShown();
	void onScreenShown();
	void onGameShown();
	void logEvent(String event);
}
