package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for Play Games sign-in and leaderboards, cut down to what the launcher calls. Nobody is
 * ever signed in here, so no board is shown and no score leaves the device.
 */
public final class PlayGames {
	public static boolean isAuthenticated(Activity activity) {
		return false;
	}

	public static Intent getLeaderboardIntent(Activity activity, String leaderboardId) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
	}

	public static void submitScore(Activity activity, String leaderboardId, long score) {
	}
}
