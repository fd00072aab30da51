package com.bratetra.hp.maya2.event;

/**
 * Game events that get a sound: the frog's swaps and shots, props appearing on balls and what
 * happens on the chains. reset and start come before each level.
 */
public interface GameEventListener {
	/**
	 * The on- methods follow the frog's actions, and the play- methods name a sound for something
	 * that happened on a chain.
	 */
	public void onBallsSwapped();
	public void onBallShot();
	public void onFireShot();
	public void onPropBallShot();
	public void onPropActivated();
	public void playBlast();
	public void playLightning();
	public void playArrowHit();
	public void playScore();
	public void playStart();
	public void playShoot();
	public void playClear();
	public void playPowerBall();
	public void playCatch();
	public void playBackProp();
	public void playPauseProp();
	public void playSlowProp();
	/**
	 * Called before every level, not only the first.
	 */
	public void reset();
	public void start();
}
