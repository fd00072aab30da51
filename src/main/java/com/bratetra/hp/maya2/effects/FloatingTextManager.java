/*
 * Keeps one shared list of floating texts and the tween manager that animates them. initialize
 * must run before spawn or update, since both use the font and tween manager it sets. Each frame,
 * update advances all tweens and render draws the live texts while pruning finished ones.
 */
package com.bratetra.hp.maya2.effects;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bratetra.hp.maya2.tool.SpriteFont;

import java.util.Iterator;
import java.util.LinkedList;

public class FloatingTextManager {
	
	private SpriteFont font;
	private static FloatingTextManager instance;
	private TweenManager tweenManager;
	
	private LinkedList<FloatingText> texts;

	private FloatingTextManager() { 
		texts = new LinkedList<FloatingText>();
	}
	
	public static FloatingTextManager getInstance() {
		if( instance == null ) {
			instance = new FloatingTextManager();
		}
		return instance;
	}

	/**
	 * Calling this again replaces the tween manager and clears the list, so texts spawned earlier
	 * stop being drawn.
	 */
	public void initialize(SpriteFont font) {
		this.font = font;
		this.tweenManager = new TweenManager();
		texts.clear();
		Tween.registerAccessor(FloatingText.class, new FloatingTextAccessor());
	}

	public void spawn(String str, float x, float y) {
		texts.add(new FloatingText(font, str, x, y, tweenManager));
	}

	public void update(float deltaTime) {
		tweenManager.update(deltaTime);
	}

	public void render(SpriteBatch spriteBatch) {
		if(!texts.isEmpty()) {
			Iterator<FloatingText> it = texts.iterator();
			while(it.hasNext()) {
				FloatingText text = it.next();
				if( text.isFinished() ) {
					text.release();
					it.remove();
				}
				else {
					text.draw(spriteBatch);
				}
			}
		}
	}

	public boolean isEmpty() {
		return texts.isEmpty();
	}

}
