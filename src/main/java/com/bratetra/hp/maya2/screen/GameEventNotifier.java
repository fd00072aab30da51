package com.bratetra.hp.maya2.screen;

import com.bratetra.hp.maya2.game.MainGame;
import com.bratetra.hp.maya2.event.GameEventListener;

/**
 * Plays the sound effect that belongs to each game event.
 */
public class GameEventNotifier implements GameEventListener {

	@Override
	public void playSound14() {
		MainGame.soundManager.playSound(14);		
	}

	@Override
	public void playSound7() {
		MainGame.soundManager.playSound(7);		
	}

	@Override
	public void playSound3() {
		MainGame.soundManager.playSound(3);		
	}

	@Override
	public void playSound2() {
		MainGame.soundManager.playSound(2);		
	}

	@Override
	public void playSound22() {
		MainGame.soundManager.playSound(22);		
	}

	@Override
	public void playSound8() {
		MainGame.soundManager.playSound(8);		
	}

	@Override
	public void quietEvent() {
		
	}

	@Override
	public void playSound15() {
		MainGame.soundManager.playSound(15);		
	}

	@Override
	public void playSound10() {
		MainGame.soundManager.playSound(10);		
	}

	@Override
	public void silentEvent() {
		
	}

	@Override
	public void playSound6() {
		MainGame.soundManager.playSound(6);		
	}

	@Override
	public void playSound1() {
		MainGame.soundManager.playSound(1);		
	}

	@Override
	public void playSound0() {
		MainGame.soundManager.playSound(0);		
	}

	@Override
	public void playSound5() {
		MainGame.soundManager.playSound(5);		
	}

	@Override
	public void playSound13() {
		MainGame.soundManager.playSound(13);		
	}

	@Override
	public void playSound12() {
		MainGame.soundManager.playSound(12);		
	}

	@Override
	public void playSound19() {
		MainGame.soundManager.playSound(19);
	}
	
	@Override
	public void playSound21() {
		MainGame.soundManager.playSound(21);		
	}

}
