package com.bratetra.hp.maya2.screen;

import com.badlogic.gdx.Screen;

/**
 * An interface for switching between screens and
 * playing transition effects between screens.
 */
public interface ScreenNavigator {
	public void navigateTo(String screenName);
	/**
	 * The code is passed on to the target screen, as with the hide code from the main menu.
	 */
	public void navigateWithCode(String screenName, int code);
	/**
	 * Plays a transition toward the named screen, with the code passed along.
	 */
	public void playTransition(String screenName, int code);
	public void setScreen(Screen s);
	public void goBack();
}
