/*
 * Maps each game event callback to one fixed sound slot on the shared MainGame.soundManager, so
 * handling an event means only playing its sound. No state is kept. Both plain and prop ball shots
 * use slot 7, and reset and start do nothing.
 */
package com.bratetra.hp.maya2.screen;

import com.bratetra.hp.maya2.game.MainGame;
import com.bratetra.hp.maya2.event.GameEventListener;

/**
 * Plays the sound effect that belongs to each game event.
 */
public class GameEventNotifier implements GameEventListener {

	@Override
	public void onBallsSwapped() {
		MainGame.soundManager.playSound(14);		
	}

	@Override
	public void onBallShot() {
		MainGame.soundManager.playSound(7);		
	}

	@Override
	public void onFireShot() {
		MainGame.soundManager.playSound(3);		
	}

	@Override
	public void onPropActivated() {
		MainGame.soundManager.playSound(2);		
	}

	@Override
	public void playBlast() {
		MainGame.soundManager.playSound(22);		
	}

	@Override
	public void playLightning() {
		MainGame.soundManager.playSound(8);		
	}

	/**
	 * Nothing to clear, because the notifier keeps no state between events.
	 */
	@Override
	public void reset() {
		
	}

	@Override
	public void playArrowHit() {
		MainGame.soundManager.playSound(15);		
	}

	@Override
	public void playScore() {
		MainGame.soundManager.playSound(10);		
	}

	/**
	 * Nothing to prepare. Every event plays its sound straight away, without any setup.
	 */
	@Override
	public void start() {
		
	}

	@Override
	public void playStart() {
		MainGame.soundManager.playSound(6);		
	}

	@Override
	public void playShoot() {
		MainGame.soundManager.playSound(1);		
	}

	@Override
	public void playClear() {
		MainGame.soundManager.playSound(0);		
	}

	@Override
	public void playPowerBall() {
		MainGame.soundManager.playSound(5);		
	}

	@Override
	public void playCatch() {
		MainGame.soundManager.playSound(13);		
	}

	@Override
	public void playBackProp() {
		MainGame.soundManager.playSound(12);		
	}

	@Override
	public void playPauseProp() {
		MainGame.soundManager.playSound(19);
	}
	
	@Override
	public void playSlowProp() {
		MainGame.soundManager.playSound(21);		
	}

	// A prop ball leaves the frog with the same sound as a plain ball.
	@Override
	public void onPropBallShot() {
		MainGame.soundManager.playSound(7);
	}

}
