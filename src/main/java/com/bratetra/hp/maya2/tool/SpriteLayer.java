/*
 * Holds a fixed set of static layers, each with an ordered sprite list and its own tween manager.
 * Each update advances the tweens, whose completion marks sprites finished, then removes finished
 * sprites, notifies their listener and frees them to the layer's pool if one is set. The static
 * updateAll, drawAll, resetAll and clearAllPools walk layers 0 to 5, and drawing follows list
 * order.
 */
package com.bratetra.hp.maya2.tool;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;

import java.util.Iterator;
import java.util.LinkedList;

public class SpriteLayer {
	private static SpriteLayer[] layers = {
		new SpriteLayer(),
		new SpriteLayer(),
		new SpriteLayer(),
		new SpriteLayer(),
		new SpriteLayer(),
		new SpriteLayer(),
		new SpriteLayer(),
		new SpriteLayer(),
	};

	private Pool<PoolableSprite> spritePool;
	private LinkedList<PoolableSprite> sprites = new LinkedList<PoolableSprite>();
	private TweenManager tweenManager;

	private SpriteLayer() {
		
		tweenManager = new TweenManager();
		// Every layer construction registers the same accessor, so the tween engine can animate
		// PoolableSprite position and scale.
		Tween.registerAccessor(PoolableSprite.class, new SpriteTweenAccessor());
	}

	public void setPool(Pool<PoolableSprite> spritePool) {
		this.spritePool = spritePool;
	}

	public static SpriteLayer getLayer(int which) {
		if(layers[which] != null) return layers[which];
		layers[which] = new SpriteLayer();
		return layers[which];
	}

	public static SpriteLayer getDefaultLayer() { return getLayer(0);	}

	public SpriteLayer addSprite(PoolableSprite sprite) {
		sprites.add(sprite);
		return this;
	}

	public void update(float delta) {
		// Tweens run first, so a sprite whose tween completes now is removed in this same call.
		tweenManager.update(delta);

		if(!sprites.isEmpty()) {
			for(Iterator<PoolableSprite> iter = sprites.iterator(); iter.hasNext();) {
				PoolableSprite sprite = iter.next();
				if(sprite.isFinished(delta)) {
					iter.remove();
					if(sprite.listener != null) {
						sprite.listener.onComplete(sprite.getType());
					}
					// Freed after the listener call, because the pool's reset on a sprite clears
					// its listener and type.
					if(spritePool != null) spritePool.free(sprite);
				}
			}
		}
	}

	/**
	 * The timeline's user data must be a PoolableSprite. On completion that sprite is marked
	 * finished, and a later update removes it.
	 */
	public void playTimeline(Timeline tl) {
		tl.start(tweenManager)
		.setCallbackTriggers(TweenCallback.COMPLETE)
		.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				PoolableSprite sprite = (PoolableSprite)source.getUserData();
				sprite.onTweenEnd(true);
				sprite.setFinished(true);
			}
		});
	}

	public void draw(SpriteBatch batch) {
		for(int i=0; i<sprites.size(); i++) {
			PoolableSprite sprite = sprites.get(i);
			sprite.draw(batch);
		}
	}

	/**
	 * Sprites are dropped without being freed to the pool, and running tweens are killed so none
	 * of them fires later.
	 */
	public void reset() {
		sprites.clear();
		tweenManager.killAll();
	}

	public void clearPool() {
		if(spritePool != null) spritePool.clear();
	}

	public LinkedList<PoolableSprite> getSprites() { return sprites; }


	public static void updateAll(float delta) {
		for(int i=0; i< 6; i++) {
			layers[i].update(delta);
		}
	}

	public static void drawAll(SpriteBatch batch) {
		for(int i=0; i< 6; i++) {
			layers[i].draw(batch);
		}
	}
	
	public void moveTo(PoolableSprite sprite, float x, float y, float duration) {
		
		sprite.setActive(true);
		
		// Tween type 1 is position in SpriteTweenAccessor, moving the sprite linearly to (x, y).
		// On completion the sprite is marked finished for update to remove.
		Tween.to(sprite, 1, duration)
		.target(x, y)
		.ease(Linear.INOUT)
		.start(tweenManager)
		.setCallback(new TweenCallback() {
			public void onEvent(int type, BaseTween<?> source) {
				if(type == TweenCallback.COMPLETE) {
					Tween tween = (Tween)source;
					PoolableSprite sprite = (PoolableSprite)tween.getTarget();
					sprite.onTweenEnd(true);
					sprite.setFinished(true);
				}
			}
		});
	}
	
	public static void resetAll() { 
		for(int i=0; i<6; i++) {
			layers[i].reset();
		}
	}
	
	public static void clearAllPools() { 
		for(int i=0; i<6; i++) {
			layers[i].clearPool();
		}
	}
	

}
