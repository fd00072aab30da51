package com.hp.mayan2.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.bratetra.hp.maya2.game.MainGame;

/**
 * The desktop start: the game in a 480x800 window, with no platform listener.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Ball chain");
		// The same 480x800 size the tests tap in.
		config.setWindowedMode(480, 800);
		// "maya2" names the preferences store, unlike "mayan2" on Android.
		new Lwjgl3Application(new MainGame(false, null, "maya2"), config);
	}
}
