package com.bratetra.hp.maya2.engine;

/**
 * What the engines and the popups ask of the running game; GameScreen implements it.
 */
public interface Game2 {
	void showGameOver();
	void continueGame();
	void restartGame();
	void returnToMenu();
	void nextLevel();
	void openGoldShop();
	/**
	 * Moves to the place named by id; which ids are accepted is up to the implementation.
	 */
	void navigateTo(String id);
	void closeGoldShop();
}
