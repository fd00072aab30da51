/*
 * Draws a text label that a tween moves upward and fades while it plays. The tween writes position
 * and alpha back through the setters via the accessor, and the owner drops the label once
 * isFinished reports true.
 */
package com.bratetra.hp.maya2.effects;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bratetra.hp.maya2.tool.SpriteFont;

public class FloatingText {

	private SpriteFont font;
	private String text;
	private Tween tween;
	
	private float posX;
	private float posY;
	private float alpha;
	
	public FloatingText(SpriteFont font, String text, float x, float y, TweenManager tweenManager) {
		this.font = font;
		this.text = text;
		
		// Tweens x, y and alpha toward x, y + 60 and 0.2 over 1.6 units of whatever time the tween
		// manager is updated with, so the label rises 60 units and fades but never fully
		// disappears.
		this.tween = Tween.to(this, FloatingTextAccessor.XY, 1.6f)
		                .target(x, y +60, 0.2f).ease(Linear.INOUT)
		                .setUserData(this)
		                .start(tweenManager);
		
		this.posX = x;
		this.posY = y;
		alpha = 1.0f;
	}
	
	public boolean isFinished() {
		return tween.isFinished();
	}

	public void draw(SpriteBatch spriteBatch) {
		font.setColor(new Color(1.0f,1.0f,1.0f,this.alpha));
		font.drawCentered(spriteBatch, text, posX, posY);
	}

	public float getX() {
		return posX;
	}

	public float getY() {
		return posY;
	}

	public void setPosition(float[] values) {
		posX = values[0];
		posY = values[1];
	}

	public void release() {
		font.reset();
	}

	public float getAlpha() {
		return alpha;
	}

	public void setPositionAndAlpha(float[] values) {
		posX = values[0];
		posY = values[1];
		alpha = values[2];
		
	}

}
