/*
 * Base class for pooled drawable items, holding position, scale, type, colour, a completion
 * listener and finished, active and hidden flags; subclasses supply draw. Layers poll isFinished
 * to remove an item, call its listener with getType, then hand it back to a pool, whose reset
 * clears the flags, type, listener and lifetime.
 */
package com.bratetra.hp.maya2.tool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Pool;

public abstract class PoolableSprite implements Pool.Poolable {
	protected float x;
	protected float y;
	protected float scale = 1.0f;
	
	protected int type = 0;
	
	protected CompletionListener listener;
	
	private boolean finished;
	private boolean active = false;
	
	protected float lifetime = 9999;
	private boolean hidden = false;
	
	protected Color color;



	public PoolableSprite() {
		 
	}
	
	public void setColor(Color color) {
		this.color = color;
	}
	
	public Color getColor() {
		return this.color;
	}
	
	public boolean isActive() {
		return this.active;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void onTweenEnd(boolean force) {
		
	}
	
	public void setListener(CompletionListener listener) {
		this.listener = listener;
	}
	
	public CompletionListener getListener() {
		return this.listener;
	}

	public abstract void draw(SpriteBatch batch);

	public int getType() { return type;}
	public float getX() { return x; }
	public float getY() { return y; }
	public float getScale() { return scale;	}
	public void setScale(float scale) { this.scale = scale; }
	
	public void setPosition(float x, float y) { this.x = x; this.y = y; }
	
	public void setFinished(boolean finished) { this.finished = finished; }
	/**
	 * Returns only the flag set by setFinished; delta is not used here.
	 */
	public boolean isFinished(float delta) {
		return finished;  
	}
	
	@Override
	public void reset() {
		active = false;
		hidden = false;
		this.type = 0;
		this.finished = false;
		this.listener = null;
		lifetime = 9999;
	}
	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	public boolean isHidden() { return this.hidden; }

	public void setLifetime(float f) {
		this.lifetime = f;
	}
	
}
